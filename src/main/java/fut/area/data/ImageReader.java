/*
 * Creates square ImageViews for work-rate and star icons, picking the background drawable from an
 * enum and a value.
 */
package fut.area.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fut.area.app.AreaActivity;
import fut.area.app.R;

public class ImageReader {
	/**
	 * Picks a low, medium or high drawable for value 1, 2 or 3 in the given direction. Any other
	 * value leaves the view with no background. The size is treated as dp and converted with
	 * getDPI using AreaActivity.metrics.
	 */
	public ImageView getWorkRateImage(Context context, int value, WORKRATE wr, int withHeigth) {
		final ImageView image = new ImageView(context);
		int dpi = getDPI(withHeigth,AreaActivity.metrics);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpi, dpi);
		switch (wr) {
		case OFFENSIV:
			switch (value) {
			case 1:
				image.setBackgroundResource(R.drawable.wrolow);
				break;
			case 2:
				image.setBackgroundResource(R.drawable.wromedium);
				break;
			case 3:
				image.setBackgroundResource(R.drawable.wrohight);
				break;
			}
			break;
		case DEFFENISV:
			switch (value) {
			case 1:
				image.setBackgroundResource(R.drawable.wrdlow);
				break;
			case 2:
				image.setBackgroundResource(R.drawable.wrdmedium);
				break;
			case 3:
				image.setBackgroundResource(R.drawable.wrdhight);
				break;
			}
			break;
		}
		image.setLayoutParams(layoutParams);
		return image;
	}

	// Converts a dp size into pixels for the given display density
	public static int getDPI(int heigth,DisplayMetrics metrics){
	    // Multiplies before dividing so integer truncation happens only once. For example,
	    // densityDpi 240 and 32 dp give 240*32/160 = 48 pixels.
	    return metrics.densityDpi * heigth / 160;
	}
	
	/**
	 * Unlike the work-rate image, the size is used directly as pixels without dp conversion.
	 */
	public ImageView getStarImage(Context context, STAR star, int withHeigth) {
		final ImageView image = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(withHeigth, withHeigth);
		switch (star) {
		case IS:
			image.setBackgroundResource(R.drawable.star);
			break;
		case ISNOT:
			image.setBackgroundResource(R.drawable.starblank);
			break;

		}
		image.setLayoutParams(layoutParams);
		return image;
	}

	public static enum WORKRATE {
		OFFENSIV, DEFFENISV
	}

	public static enum STAR {
		IS, ISNOT
	}
}
