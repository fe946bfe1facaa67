/*
 * Turns a JSON array of news objects read from a stream into NewsItem objects, copying nine string
 * fields from each.
 */
package fut.area.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsParser {
	JSONArray news = null;

	// JSON Node Names
	private static final String TAG_ID = "ID";
	private static final String TAG_LANGUAGE = "Language";
	private static final String TAG_TITEL = "Titel";
	private static final String TAG_MESSAGE = "Message";
	private static final String TAG_LINK = "Link";
	private static final String TAG_IMAGE_URL = "ImageUrl";
	private static final String TAG_IMAGE_TITEL = "ImageTitel";
	private static final String TAG_IMAGE_LINK = "ImageLink";
	private static final String TAG_DTM = "Dtm";

	/**
	 * Reads only the first line, so the whole JSON array must sit on one line. The reader uses the
	 * platform default charset. The stream is closed in the finally block, even when parsing
	 * throws.
	 */
	public List<NewsItem> parse(InputStream in) throws IOException, JSONException {
		List<NewsItem> newsList = new ArrayList<NewsItem>();
		try {
			InputStreamReader inputReader = new InputStreamReader(in);

			StringBuilder builder = new StringBuilder();

			BufferedReader bufferedReader = new BufferedReader(inputReader);
			String json = bufferedReader.readLine();

			JSONArray jsonArray = new JSONArray(json);

			// looping through all news items
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// creating new NewsItem
				NewsItem news = new NewsItem();

				// getString throws JSONException when a key is missing, which aborts the whole
				// parse. Non-string values such as numbers come back in string form.
				news.ID = jsonObject.getString(TAG_ID);
				news.language = jsonObject.getString(TAG_LANGUAGE);
				news.titel = jsonObject.getString(TAG_TITEL);
				news.message = jsonObject.getString(TAG_MESSAGE);
				news.Link = jsonObject.getString(TAG_LINK);
				news.imageUrl = jsonObject.getString(TAG_IMAGE_URL);
				news.imageTitel = jsonObject.getString(TAG_IMAGE_TITEL);
				news.imageLink = jsonObject.getString(TAG_IMAGE_LINK);
				news.dtm = jsonObject.getString(TAG_DTM);
				newsList.add(news);
			}

			return newsList;
		}

		finally {
			in.close();
		}
	}

}
