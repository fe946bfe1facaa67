/*
 * Shows Card items as rows with a name and a background image, both in the closed spinner and in
 * its drop-down. getView and getDropDownView do the same work. Each inflates a row from
 * listrow_card on first use and then reuses it through a tag holder. Because all rows share one
 * layout, the adapter reports a single view type.
 */
package fut.area.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fut.area.app.R;
import fut.area.data.Card;

import java.util.List;

public class CardBackgroudAdapter extends ArrayAdapter<Card> {

	Context context;
	List<Card> cardsList = null;

	public CardBackgroudAdapter(Context context, int layoutResourceId,
				List<Card> cards) {
		super(context, layoutResourceId, cards);
		this.context = context;
		this.cardsList = cards;
	}

	/**
	 * One layout for every position lets any recycled row be reused for any card.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		
		View row = view;
		PlayerHolder holder = null;
		
		// Position must be inside the list passed to the constructor.
		Card card = cardsList.get(position);
		
		// A new row is inflated and given a holder only when there is none to reuse; a recycled
		// row brings its holder in the tag.
		if(row == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.listrow_card, parent, false);
			
			holder = new PlayerHolder();
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.cardImage = (ImageView) row.findViewById(R.id.image);
			row.setTag(holder);
		}
		else
		{
			holder = (PlayerHolder)row.getTag();
		}
		
		holder.name.setText(card.Name);
		holder.textColor = card.textColor;
		// Uses the card's icon resource as the image background rather than its source.
		holder.cardImage.setBackgroundResource(card.resourceIDIcon);
		
		return row;
	}
	
	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
	}

	@Override   
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlayerHolder holder = null;
         
        Card card = cardsList.get(position);
         
        if(row == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.listrow_card, parent, false);
             
            holder = new PlayerHolder();
            holder.name = (TextView) row.findViewById(R.id.name);
            holder.cardImage = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        }
        else
        {
            holder = (PlayerHolder)row.getTag();
        }
         
        holder.name.setText(card.Name);
        holder.textColor = card.textColor;
        holder.cardImage.setBackgroundResource(card.resourceIDIcon);
         
        return row;
    }
 
    /**
     * Caches the row's child views so they are looked up once per inflated row.
     */
    static class PlayerHolder
    {
        TextView name;
        ImageView cardImage;
        int textColor;
    }

}
