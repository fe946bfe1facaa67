/*
 * Binds NewsItem entries to rows showing title, message, date and an optional image loaded from
 * its URL. Each row is inflated from the layout given to the constructor and then reused through a
 * tag holder. When an item has an image, tapping it opens that URL in a browser.
 */
package fut.area.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import fut.area.app.AreaActivity;
import fut.area.app.R;
import fut.area.data.ImageReader;
import fut.area.data.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsItem> {

	Context context;
	List<NewsItem> newsList = null;
	int layoutResourceId;

	public NewsAdapter(Context context, int layoutResourceId,
						 List<NewsItem> news) {
		super(context, layoutResourceId, news);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.newsList = news;
	}
	
	/**
	 * All rows share one view type: the list may be empty when the adapter is set and grows when
	 * the feed arrives, and getView binds every row in full.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return  0;
	}

	@Override   
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlayerHolder holder = null;

		// With a null list the row passed in is returned unbound.
		if(newsList != null) {
			NewsItem news = newsList.get(position);

			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new PlayerHolder();
				holder.titel = (TextView) row.findViewById(R.id.titel);
				holder.message = (TextView) row.findViewById(R.id.message);
				holder.dtm = (TextView) row.findViewById(R.id.dtm);
				holder.image = (ImageView) row.findViewById(R.id.image);

				// Stored only when a row is first inflated, so a recycled row's holder keeps the
				// URL of the item it was created for.
				holder.ImageUrl = news.imageUrl;
				row.setTag(holder);
			} else {
				holder = (PlayerHolder) row.getTag();
			}

			holder.titel.setText(news.titel);
			holder.message.setText(news.message);
			// Reads the first ten characters as yyyy-MM-dd and shows them as dd.MM.yyyy; on a
			// parse failure, or with no date, the date text is left as it was.
			if (news.dtm != null) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date newDate = null;
				try {
					newDate = format.parse(news.dtm.substring(0, 10));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (newDate != null) {
					format = new SimpleDateFormat("dd.MM.yyyy");
					String date = format.format(newDate);
					holder.dtm.setText(date);
				}
			}

			// The literal string "null" counts as no image, the same as a null reference.
			if (news.imageUrl != null && !news.imageUrl.equals("null")) {

				// 130 is scaled by ImageReader.getDPI with the screen metrics, so the image keeps
				// its size across densities.
				holder.image.getLayoutParams().width = ImageReader.getDPI(130, AreaActivity.metrics);

				UrlImageViewHelper.setUrlDrawable(holder.image, news.imageUrl);

				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click listener captures this item's URL, so a reused row opens the
						// URL of the item it currently shows.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.imageUrl));
						context.startActivity(browserIntent);
					}
				});
			}else
				holder.image.getLayoutParams().width = 1;
		}
         
        return row;
    }
 
    /**
     * Caches the row's child views; the string and id fields are extra per-row state.
     */
    static class PlayerHolder
    {
		TextView titel;
		TextView message;
		TextView dtm;
		ImageView image;
		String Link = "";
		String ImageUrl = "";
		String ImageTitel = "";
		String ImageLink = "";
        int id;
    }

}
