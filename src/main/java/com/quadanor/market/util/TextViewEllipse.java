/*
 * Truncates text that would need more lines than maxLines. onDraw() replaces the displayed text
 * with a shortened prefix plus a fixed two-character suffix, while getText() keeps returning the
 * untruncated text held in fullText. setMaxLines() and setSingleLine() record the values the
 * truncation and setEllipsize() read.
 */
package com.quadanor.market.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/* Replacement for TextView with workaround to show
 * an ellipsis on Android API levels older than 14.
 */

public class TextViewEllipse extends TextView
{

	/**
	 * True below API 14. It decides whether setEllipsize() passes an END ellipsize on to TextView.
	 */
	private static final boolean isLegacyVersion =
					Integer.parseInt(Build.VERSION.SDK) < 14 ? true : false;
	private CharSequence fullText;
	private int ellipsisWidth;
	private int maxLines;
	private boolean needsEllipsis;
	private boolean singleLine;


	public TextViewEllipse(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Set after super(), so it replaces any limit applied through setMaxLines() while the
		// TextView constructor ran.
		maxLines = 2;
		needsEllipsis = !isLegacyVersion;
	}


	public TextViewEllipse(Context context,
		                     AttributeSet attrs,
		                     int defStyle)
	{
		super(context, attrs, defStyle);

		maxLines = 2;
		needsEllipsis = !isLegacyVersion;
	}

	/** Overrides TextView.getText() so the full text is returned
	 * after onDraw() has replaced it with the truncated text.
	 */
	@Override
	public CharSequence getText()
	{
		return (fullText != null) ? fullText : super.getText();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		needsEllipsis = true;

		Layout layout = super.getLayout();
		// A maxLines of 0 or less is treated as 1.
		int linesAllowed = (maxLines > 0) ? maxLines : 1;

		/* If the text needs more lines than allowed, cut it at the
		 * end of the last allowed line, shortened further when that
		 * line plus the ellipsis is wider than the view.
		 */
		if(layout.getLineCount() > linesAllowed)
		{
			if(ellipsisWidth == 0)
			{
				// Measured on the first cut only and reused afterwards, so a later change of text
				// size keeps the old width.
				ellipsisWidth = (int) getPaint().measureText("\ufffd\ufffd");
			}

			fullText = super.getText();
			int viewWidth = layout.getWidth();
			int trailingStart = (int) layout.getLineWidth(linesAllowed - 1);
			int totalWidth = trailingStart + ellipsisWidth;
			int cutLength = layout.getLineEnd(linesAllowed - 1);

			if(totalWidth > viewWidth) {
				int overflow = totalWidth - viewWidth;
				// textSize stands in for the width of one character, and any remainder removes one
				// more character. With viewWidth 300, a line width of 290 and a suffix width of
				// 20, overflow is 10, so at textSize 14 one character is removed.
				int overflowChars = (int) (overflow / super.getTextSize());
				cutLength -= (overflow % super.getTextSize() != 0)
					? overflowChars + 1 : overflowChars;
			}

			CharSequence originalText = fullText;
			// setText() runs onTextChanged(), which clears fullText. The original is therefore
			// kept in a local and stored back on the next line.
			super.setText(originalText.subSequence(0, cutLength) + "\ufffd\ufffd");
			fullText = originalText;
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh)
	{
		needsEllipsis = !isLegacyVersion;

		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	protected void onTextChanged(CharSequence text,
	                             int start, int before, int after)
	{
		needsEllipsis = !isLegacyVersion;
		fullText = null;

		super.onTextChanged(text, start, before, after);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where)
	{
		if(!isLegacyVersion || !where.equals(TextUtils.TruncateAt.END))
		{
			super.setEllipsize(where);
			needsEllipsis = true;
		}
		else
		{
			needsEllipsis = false;

			// For END below API 14, the platform call is skipped and single-line mode, if it was
			// set through setSingleLine(), is turned off.
			if(singleLine) setSingleLine(false);
		}
	}

	@Override
	public void setLineSpacing(float add, float mult)
	{
		needsEllipsis = !isLegacyVersion;

		super.setLineSpacing(add, mult);
	}

	@Override
	public void setMaxLines(int maxlines)
	{
		// The value stored here is the line limit that onDraw() uses.
		maxLines = maxlines;

		needsEllipsis = (maxLines > 1) ? !isLegacyVersion : true;

		super.setMaxLines(maxLines);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		needsEllipsis = false;

		super.setPadding(left, top, right, bottom);
	}

	@Override
	public void setSingleLine(boolean singlelinearg)
	{
		singleLine = singlelinearg;

		super.setSingleLine(singlelinearg);
	}

}
