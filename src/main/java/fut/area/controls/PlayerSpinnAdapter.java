/*
 * Shows PlayerSpinnItem entries, each a name beside a color swatch, in a spinner. Both views use
 * the layout passed to the constructor and reuse rows through a tag holder. The drop-down also
 * tints each name by its player's color, but leaves the change and remove entries on white.
 * CheckUpdateListener writes a checkbox state into a Player's selected flag, the flag the team
 * screen reads for compare and desire actions.
 */
package fut.area.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import fut.area.app.R;
import fut.area.data.PlayerSpinnItem;
import fut.area.model.Player;

import java.util.List;

public class PlayerSpinnAdapter extends ArrayAdapter<PlayerSpinnItem> {

	Context context;
	List<PlayerSpinnItem> players = null;
	int layoutResourceId;

	public PlayerSpinnAdapter(Context context, int layoutResourceId,
						 List<PlayerSpinnItem> players) {
		super(context, layoutResourceId, players);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.players = players;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Drop-down rows get a background; the closed spinner view from getView shows only name and
	 * swatch.
	 */
	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		
		View row = view;
		PlayerHolder holder = null;
		
		PlayerSpinnItem player = players.get(position);
		
		if(row == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new PlayerHolder();
			holder.name = (CheckedTextView) row.findViewById(R.id.name);
			holder.imageColor = (ImageView) row.findViewById(R.id.imageColor);
			row.setTag(holder);
		}
		else
		{
			holder = (PlayerHolder)row.getTag();
		}
		
		holder.name.setText(player.name);
		// Entries whose name contains the localized change or remove text are action rows, not
		// players, so they get a plain white background.
		if(player.name.contains(context.getString(R.string.change))){
			holder.name.setBackgroundColor(Color.WHITE);
		}
		else if(player.name.contains(context.getString(R.string.remove))){
			holder.name.setBackgroundColor(Color.WHITE);
		}
		else
			holder.name.setBackgroundColor(Color.argb(50, Color.red(player.imageColor), Color.green(player.imageColor), Color.blue(player.imageColor)));
		holder.imageColor.setBackgroundColor(player.imageColor);
		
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
         
        PlayerSpinnItem player = players.get(position);
         
        if(row == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResourceId, parent, false);
             
            holder = new PlayerHolder();
            holder.name = (CheckedTextView) row.findViewById(R.id.name);
            holder.imageColor = (ImageView) row.findViewById(R.id.imageColor);
            row.setTag(holder);
        }
        else
        {
            holder = (PlayerHolder)row.getTag();
        }
         
        holder.name.setText(player.name);
		holder.imageColor.setBackgroundColor(player.imageColor);
         
        return row;
    }
 
    static class PlayerHolder
    {
        CheckedTextView name;
        ImageView imageColor;
    }
 
	/**
	 * Copies a checkbox's state into the given player's selected flag on each change; its
	 * constructor is private, so only code in this adapter can create it.
	 */
	public final class CheckUpdateListener implements CompoundButton.OnCheckedChangeListener {
		  private final Player player;
		  
		  private CheckUpdateListener(Player player) {
		    this.player = player;
		  }

		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			  player.selected = isChecked;
		  }
	  }
	
}
