/*
 * Draws text itself instead of through TextView's layout. splitLines() breaks the text into lines
 * by adding up the width of each character, splitting at the width limit and at newlines, and
 * records which lines start a paragraph. onMeasure() and onDraw() both call it and share the
 * cached lines, paragraphBreaks and baseline, so the height from onMeasure() matches where
 * onDraw() places the last line.
 */
package com.quadanor.market.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import com.quadanor.market.R;

public class MyTextView extends TextView {

	Paint.FontMetrics fontMetrics;	
	
	Vector lines;

	//行距段落间距
	float lineSpacing;//行距
	int paragraphSpacing = 0;//段落间距
	int textIndent;

	TextPaint paint = null;
	//文字行数
	int lineCount = 0;
	//字符串，用以比较，以决定是否需要重新计算大小等属性
	String lastText;
	//段落划分
	//按行算的这个段落起始行
	ArrayList paragraphBreaks = null;
	//上一个换行符的位置
	int lastBreakIndex = -1;

	int baseline;
	//最近一次测量得到的高度
	private int measuredHeight = -1;


	public MyTextView(Context context) {
		super(context, null);
		initValues();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValues();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initValues();
	}

	/**
	 * Returns the cached lines when the text equals lastText. The cache is keyed on the text
	 * alone, so the same text with a new maxWidth reuses the earlier lines. Example: "ab\ncd" with
	 * room to spare gives lines ["ab", "cd"] and paragraphBreaks [2].
	 */
	private Vector splitLines(String text, int maxWidth) {
		if (paint == null) {
			return lines;
		}
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		boolean isChanged = lastText.equals(text) ? false : true;
		if (!isChanged) {//字符串没有变化
			return lines;
		}
		lastBreakIndex = -1;
		paragraphBreaks = new ArrayList();
		int textLength = text.length();
		Vector lines = new Vector();
		int lineStart = 0;//段落的开始位置
		lineCount = 0;
		int currentWidth = textIndent;//首行缩进
		//第i个字符
		for (int i = 0; i < textLength; ++i) {
			char c = text.charAt(i);
			float[] len = new float[1];
			//获取测量一个字母的宽度
			String word = String.valueOf(c);
			paint.getTextWidths(word, len);
			//遇到\n就要换行
			if (c == '\n') {
				//如果开始位置和\n之间已经产生空行了，之后再有换行那就是两个\n\n，就不相信这里面还有内容了
				if (i - lastBreakIndex == 1) {
					// This branch runs for a newline at index 0 or right after another newline, so
					// blank lines are dropped and never become entries in lines.
					lastBreakIndex = i;
					//下一行从\n之后开始
					lineStart = i + 1;
					//此时，因为会出现空行的时候，也没什么内容，所以就不把该行的内容捕获进lines中
				} else {
					lineCount++;
					//段落开始位置到\n处
					lines.addElement(text.subSequence(lineStart, i));
					lineStart = i + 1;
					currentWidth = textIndent;//新段落缩进
					//记录新段落的起始行（从1开始计数）
					paragraphBreaks.add(Integer.valueOf(lines.size() + 1));
					lastBreakIndex = i;
				}
			} else {//else中寻找开头
				// Widths are rounded up for each character. Wrapped continuation lines restart at
				// 0 rather than textIndent, so only the first line of a paragraph is indented.
				currentWidth += (int) Math.ceil(len[0]);
				//如果一行超过屏幕宽度
				if (currentWidth > maxWidth) {//
					//因为超过当前字，所以以换行处之前的开始位置结尾
					lineCount++;
					// The character that overflowed is not consumed. The index steps back so that
					// character is measured again as the first one of the next line.
					lines.addElement(text.subSequence(lineStart, i));
					//开始位置为本行结尾处
					lineStart = i;
					//当前字符放到下一行，循环回退一个字符重新计算
					--i;
					currentWidth = 0;
				} else {//else中寻找结尾
					//如果已经到了最后一个字符，把剩余内容作为最后一行
					if (i == textLength - 1) {//
						lineCount++;
						lines.addElement(text.subSequence(lineStart, textLength));
					}
				}
			}
		}

		lastText = text;
		this.lines = lines;
		return lines;
	}

	private void initValues() {
		lines = new Vector();

		lastText = "";

		lineSpacing = getResources().getDimension(R.dimen.content_paddingTop);
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#2b2b2b"));
		paint.setTextSize(getResources().getDimension(R.dimen.app_update_text_size));
		paragraphSpacing = (int) getResources().getDimension(R.dimen.paragraph_heigh);
		textIndent = (int)getResources().getDimension(R.dimen.paragraph_width);
		fontMetrics = paint.getFontMetrics();
		fontMetrics.leading = 100;

	}

	/**
	 * Reports the count from the last splitLines() run, which is 0 until any text has been split.
	 */
	@Override
	public int getLineCount() {
		return lineCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		Vector lines = null;
		//宽度为0时还没有measure，不绘制
		if (w != 0) {
			lines = splitLines(getText().toString(), w);
		}
		if (lines == null || lines.isEmpty()) {
			return;
		}
		int lineCount = lines.size();

		//新段落的行距累加是需要把前面已经累加的行距算上的，所以写了一个专门的增量
		int lineSpacingIncrement2NewParagraph = 0;

		//每一行的绘制开始坐标(x, y)
		//y坐标
		float y;

		//第1行没有前行距，所以先绘制
		y = baseline * 1 + 1 - 1 + lineSpacingIncrement2NewParagraph;
		canvas.drawText(lines.get(0).toString(), textIndent, y, paint);
		//第2行到最后一行的操作都一样，所以循环操作
		for (int i = 2; i <= lineCount; ++i) {
			//y坐标加上行距
			y = baseline * i + i - 1 + (lineSpacing * (i - 1) + lineSpacingIncrement2NewParagraph);
			if (paragraphBreaks != null && !paragraphBreaks.isEmpty()) {
				int k = 0;
				boolean hasBreaked = false;
				//如果此行是新段落的开头
				for (k = 0; k < paragraphBreaks.size(); k++) {
					if (((Integer) paragraphBreaks.get(k)).intValue() == i) {
						hasBreaked = true;
						//新段落的偏移需要在之前算好的基础上加上
						y = y + paragraphSpacing;
						// Carrying the gap in the increment shifts every later line down as well,
						// not just this one.
						lineSpacingIncrement2NewParagraph = lineSpacingIncrement2NewParagraph + paragraphSpacing;
						canvas.drawText(lines.get(i - 1).toString(), textIndent, y, paint);
						break;
					}
				}
				if (!hasBreaked) {
					canvas.drawText(lines.get(i - 1).toString(), 0, y, paint);
				}
			} else {
				canvas.drawText(lines.get(i - 1).toString(), 0, y, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (paint == null) {
			return;
		}
		baseline = getBaseline();
		int w = 0;
		Vector lines = null;

		w = MeasureSpec.getSize(widthMeasureSpec);
		if (w != 0) {
			lines = splitLines(getText().toString(), w);
		}
		if (lines == null || lines.isEmpty()) {
			return;
		}
		//高度=总行数的高度＋行间距＋段落间距＋最后一行的底部基线到rect边框的距离
		int lineCount = lines.size();
		//ceil向上取，防止小数点
		int h = (int) Math.ceil(lineCount + (baseline * lineCount + lineSpacing * (lineCount - 1)) - 1 + fontMetrics.bottom);
		int brLen = 0;
		// Each recorded break adds paragraphSpacing. This includes a break recorded after a
		// trailing newline, which has no line of its own to draw.
		brLen = paragraphBreaks == null ? 0 : paragraphBreaks.isEmpty() ? 0 : paragraphBreaks.size();
		brLen = brLen * paragraphSpacing;
		h = h + brLen;
		setMeasuredDimension(w, measuredHeight = h);
	}
	
}
