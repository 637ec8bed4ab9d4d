package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Renders text one character at a time into a 230x12 pixel buffer
 * using the monaco.ttf font with anti-aliasing disabled.
 *
 * Scroll logic has two levels:
 *   - shiftPixels(): moves the entire buffer 1px left each call
 *   - After 6 shifts, renderNextChar(): draws the next character into the
 *     buffer at xOffset
 *
 * Each character cell is 6x12 pixels; 38 cells fit into one buffer row.
 */
public class PixelTextRenderer
{
	/**
	 * Shared by every instance, so loadFont's typeface and text size changes apply to all
	 * renderers.
	 */
	public static Paint paint = new Paint();

	/**
	 * Row-major 230x12 buffer: pixel (x, y) is at index y*230+x.
	 */
	public boolean[] pixels;
	public String text;
	public int charIndex;
	public int shiftCount;
	public int xOffset;
	public Bitmap bitmap;
	public Canvas canvas;

	public PixelTextRenderer()
	{
		canvas = new Canvas();
		pixels = new boolean[230*12];
		text = "";
	}

	public static void loadFont(Context context)
	{
		Typeface font = Typeface.createFromAsset(context.getAssets(),
			"fonts/monaco.ttf");
		paint.setAntiAlias(false);
		paint.setTypeface(font);
	}

	/** Column at which new characters are drawn, capped so a 6px cell still fits. */
	public void computeOffset(RenderParams params)
	{
		// Example: size 0.5 gives 12+30 = 42. The cap at 224 keeps x+xOffset inside the 230-wide
		// row for every x of a 6px cell.
		xOffset = (int)(6/params.size);
		xOffset += 30;
		xOffset = Math.min(xOffset, 230-6);
	}

	/** Clear pixel buffer, set up new text, and render the first character. */
	public void reset(RenderParams params)
	{
		// The 6x12 cell bitmap exists only after reset, so both render methods need a reset first.
		bitmap = Bitmap.createBitmap(6, 12, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		for(int i = 0; i < pixels.length; i++)
		{
			pixels[i] = false;
		}
		// Append spaces so the last visible character scrolls off
		text = params.text + "       ";
		computeOffset(params);
		charIndex = 0; // Next render call is for this index
		shiftCount = 0; // How many times image was shifted by since last render
		renderNextChar(params); // Render first character
	}

	/**
	 * Render a single character into the bitmap, copy its pixels into the
	 * main pixel buffer at xOffset, and advance charIndex.
	 * Called every 6 shiftPixels calls.
	 */
	public void renderNextChar(RenderParams params)
	{
		// Size and baseline are both textSizeOffset+9; with offset 0 the baseline sits at row 9 of
		// the 12px cell.
		paint.setTextSize(params.textSizeOffset + 12-3);
		bitmap.eraseColor(0); // Clear the 6x12 temp bitmap
		// Always in range: charIndex wraps before text.length(), and the padding leaves at least 7
		// characters even for empty input.
		canvas.drawText(text.substring(charIndex, charIndex+1), 0, params.textSizeOffset + 12-3, paint);
		// Copy temp bitmap pixels into the main pixel buffer at xOffset
		for(int y = 0; y < bitmap.getHeight(); y++)
		{
			for(int x = 0; x < bitmap.getWidth(); x++)
			{
				int v = bitmap.getPixel(x, y);
				// Only alpha above 128 counts as lit; the buffer keeps no shades.
				pixels[y*230+x+xOffset] = Color.alpha(v) > 128;
			}
		}
		charIndex++;
		if(charIndex >= text.length())
		{
			charIndex = 0; // Loop text
		}
	}

	/**
	 * Render as many characters of the text as fit (at most 38) into the
	 * pixel buffer, starting at the left edge.
	 */
	public void renderAllChars(RenderParams params)
	{
		// 38 cells cover columns 0-227; columns 228 and 229 keep their old values. The local
		// charIndex hides the field, which stays unchanged.
		int maxChars = Math.min(230/6, text.length());
		paint.setTextSize(params.textSizeOffset + 12-3);
		for(int charIndex = 0; charIndex < maxChars;charIndex++)
		{
			bitmap.eraseColor(0);
			canvas.drawText(text.substring(charIndex, charIndex+1), 0, params.textSizeOffset + 12-3, paint);
			for(int y = 0; y < bitmap.getHeight(); y++)
			{
				for(int x = 0; x < bitmap.getWidth(); x++)
				{
					int v = bitmap.getPixel(x, y);
					pixels[y*230+charIndex*6+x] = Color.alpha(v) > 128;
				}
			}
		}
	}

	/**
	 * Shift the entire pixel buffer left by 1 pixel. After 6 shifts, render
	 * the next character. This scrolls at 1px per call, new character
	 * every 6 calls.
	 */
	public void shiftPixels(RenderParams params)
	{
		for(int y = 0; y < 12; y++)
		{
			// Ascending x reads each pixel before it is overwritten. Column 229 keeps its old
			// value.
			for(int x = 1; x < 230; x++)
			{
				pixels[y*230+x-1] = pixels[y*230+x];
			}
		}
		shiftCount++;
		// 6 shifts equal one cell width, so each new character lands right after the previous one
		// at xOffset.
		if(shiftCount == 6)
		{
			shiftCount = 0;
			renderNextChar(params);
		}
	}
}
