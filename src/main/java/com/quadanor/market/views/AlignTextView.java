/*
 * A TextView that wraps and draws its own text, showing at most two lines. The second line ends in
 * an ellipsis string when the text needs more lines. onMeasure stores the baseline and sizes the
 * view for two lines. onDraw converts the text, splits it by measured character widths unless it
 * equals lastText, and places each line using baseline and indent. Every constructor calls
 * initPaint, which builds the paint and loads sizes from dimension resources.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadanor.market.R;

import java.util.Vector;

public class AlignTextView extends TextView {
	/**
	 * The draw loop and the height in onMeasure both use this fixed count.
	 */
	private final int maxLines = 2;
	
	// ... 文字
	private static String ellipsis;
	// 正文字体颜色
	int textColor = 0xff3f3f3f;
	// 行距
	float indent;
	// 正文画笔
	TextPaint paint;

	// 每行第一个字的垂直基线
	int baseline;
	// 字体高度信息
	Paint.FontMetrics fontMetrics;
	// 全文
	String lastText;
	// 待显示的行
	Vector lines;
	// 用于缓存getLineCount()的结果
	int lineCount = 0;
	// 分行后的总行数
	int visibleLines;

	public AlignTextView(Context context) {
		super(context, null);
		initPaint();
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * 把中文字符全角转换成半角
	 * 
	 * @param srcStr
	 */
	private static String toHalfWidth(String srcStr) {
		// Characters are remapped by fixed code values. One code becomes a plain space, and codes
		// inside the open range are shifted down by a constant. All other characters are kept. The
		// length never changes, so indexes into the result match the input.
		char[] cArray = srcStr.toCharArray();
		for (int i = 0; i < cArray.length; i++) {
			if (cArray[i] == 12288) {
				cArray[i] = (char) 32;
			} else if (cArray[i] > 65280 && cArray[i] < 65375) {
				cArray[i] = (char) (cArray[i] - 65248);
			}
		}
		return new String(cArray);
	}

	/**
	 * 将整个字符转换成多行字符。
	 * 
	 * @param text
	 *            字符串
	 * @param width
	 *            行宽
	 */
	private Vector wrapText(String text, int width) {
		// With no paint, the stored line list is returned unchanged.
		if (paint == null) {
			return lines;
		}
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		int length = text.length();
		int startIndex = 0;
		int calculatedWidth = 0;
		char chr;
		Vector result = new Vector();
		// Empty text yields an empty list. A trailing '\n' closes the last line without adding an
		// empty one, so "ab\n" gives just "ab".
		for (int index = 0; index < length; index++) {
			chr = text.charAt(index);
			float[] cw = new float[1];
			String str = String.valueOf(chr);
			paint.getTextWidths(str, cw);
			// 遇到\n强制换行
			if (chr == '\n') {
				CharSequence line = text.subSequence(startIndex, index);
				result.addElement(line);
				startIndex = index + 1;
				calculatedWidth = 0;
			} else {
				// Each character's width is rounded up, and the line is cut before the character
				// that pushes the sum past width. For example, with width 20 and characters 8.2
				// wide, ceil gives 9, two characters reach 18, and the third reaches 27 > 20, so
				// each line holds two characters.
				calculatedWidth += (int) Math.ceil(cw[0]);
				if (calculatedWidth > width && index > startIndex) {
					CharSequence line = text.subSequence(startIndex, index);
					result.addElement(line);
					startIndex = index;
					// The character that overflowed is reprocessed as the first character of the
					// next line. A single character wider than width stays alone on its line.
					index--;
					calculatedWidth = 0;
					// 处理最后一行
				} else if (index == length - 1) {
					CharSequence line = text.subSequence(startIndex, length);
					result.addElement(line);
				}
			}
		}
		return result;
	}

	private void initPaint() {
		lines = new Vector();
		lastText = "";
		Resources resources = getResources();
		indent = resources.getDimension(R.dimen.detail_comment_indent);
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(resources.getDimension(R.dimen.detail_download_num_text_size));

		fontMetrics = paint.getFontMetrics();
		ellipsis = getContext().getResources().getString(R.string.detail_ellipsis);
	}

	@Override
	public int getLineCount() {
		return this.lineCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		Vector lines;
		// A width of 0, as before layout, means nothing is drawn.
		if (width == 0) {
			lines = null;
		} else {
			String text = toHalfWidth(getText().toString());
			if (paint == null) {
				lines = this.lines;
			} else {
				if (TextUtils.isEmpty(text)) {
					text = "";
				}
				if (lastText.equals(text)) {
					lines = this.lines;
				} else {
					// This uses the same splitting as wrapText, but also counts each emitted line
					// into lineCount, which getLineCount returns.
					lineCount = 0;
					char chr;
					int length = text.length();
					int calculatedWidth = 0;
					int startIndex = 0;
					Vector result = new Vector();
					for (int index = 0; index < length; index++) {
						chr = text.charAt(index);
						float[] cw = new float[1];
						String str = String.valueOf(chr);
						paint.getTextWidths(str, cw);
						// 遇到\n强制换行
						if (chr == '\n') {
							lineCount++;
							CharSequence line = text.subSequence(startIndex, index);
							result.addElement(line);
							startIndex = index + 1;
							calculatedWidth = 0;
						} else {
							calculatedWidth += (int) Math.ceil(cw[0]);
							if (calculatedWidth > width && index > startIndex) {
								lineCount++;
								CharSequence line = text.subSequence(startIndex, index);
								result.addElement(line);
								startIndex = index;
								index--;
								calculatedWidth = 0;
								// 处理最后一行
							} else if (index == length - 1) {
								lineCount++;
								CharSequence line = text.subSequence(startIndex, length);
								result.addElement(line);
							}
						}
					}
					lines = result;
					this.lines = result;
				}
			}
		}

		if (lines != null) {
			visibleLines = lines.size();
			int drawLines = visibleLines > maxLines ? maxLines : visibleLines;
			int start = baseline;
			for (int i = 1; i <= drawLines; i++) {
				float y = start * i + indent * (i - 1) + (i - 1);
				// When lines were cut, the last drawn line gets the ellipsis and is wrapped again
				// at full width. If the result spills onto a second line, the text is cut back to
				// its last space, or by one character when it has no space, and the ellipsis is
				// appended.
				if (visibleLines > maxLines && i == maxLines) {
					String text = lines.get(i - 1).toString() + ellipsis;
					String text2 = toHalfWidth(text);
					int line = wrapText(text2, getWidth()).size();
					if (line > 1) {
						String c = lines.get(i - 1).toString();
						// 从后扫描空格
						int x = c.lastIndexOf(' ');
						if (x == -1) {
							c = c.substring(0, c.length() - 1);
						} else {
							c = c.substring(0, x);
						}
						// 加上省略号
						c += ellipsis;
						canvas.drawText(c, 0, y, paint);
					} else {
						canvas.drawText(text, 0, y, paint);
					}
				} else {
					canvas.drawText(lines.get(i - 1).toString(), 0, y, paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (paint != null) {
			baseline = getBaseline();
			int lineHeight = baseline;
			// Height is indent + 2 + maxLines baselines - 1 + the font's bottom, rounded up. For
			// example, indent 6, baseline 30 and bottom 4 give 6+2+60-1+4 = 71. The width is the
			// spec size whatever the spec mode.
			float height = (indent * 1 + 2) + lineHeight * maxLines - 1 + fontMetrics.bottom;
			int h = (int) Math.ceil(height);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
		}
	}
}
