/*
 * Binds a list of Player objects to list rows in one of two layouts, chosen by the layout resource
 * id given to the constructor. getView inflates a row once, caches its child views in a
 * PlayerHolder stored as the row tag, then fills it through setlayout1 or setlayout2. Both binders
 * format the price through getPticeForSystem, which reads the static AreaActivity.PLATTFORM_ID.
 * The row checkbox and Player.selected share state: binding writes the flag into the box, and a
 * CheckUpdateListener writes user changes back into the same Player object in the list.
 */
package fut.area.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import fut.area.app.AreaActivity;
import fut.area.app.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends ArrayAdapter<Player> {

    Context context;
    int layoutResourceId;
    /**
     * Same list handed to the superclass; getView reads players by position from it, so list
     * changes show up on the next bind.
     */
    List<Player> players = null;

    public PlayerAdapter(Context context, int layoutResourceId, List<Player> players) {
        super(context, layoutResourceId, players);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.players = players;
    }

    /**
     * All rows share one view type, so an empty list or one that grows can be shown; getView binds
     * the checkbox listener to the row's player each time.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to type 0, the only type declared in getViewTypeCount.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlayerHolder holder = null;
        // Fetched before any view work, so the listener and both layout binders use the same
        // Player.
        Player player = players.get(position);

        // A null convertView means no recycled row is available; inflate with attachToRoot false,
        // since the list attaches the row itself.
        if(row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(this.layoutResourceId, parent, false);

            holder = new PlayerHolder();

            // Only the views of the active layout are looked up; the other layout's holder fields
            // stay null, so each binder may touch only its own views.
            if (layoutResourceId == R.layout.listrow_player) {
                holder.attributes = (TextView)row.findViewById(R.id.attributes);
                holder.infos = (TextView)row.findViewById(R.id.infos);
            }
            else if (layoutResourceId == R.layout.listrow_player_v2) {
                holder.rating = (TextView)row.findViewById(R.id.rating);
                holder.nation = (TextView)row.findViewById(R.id.nation);
                holder.ligaverein = (TextView)row.findViewById(R.id.ligaverein);
                holder.position = (TextView)row.findViewById(R.id.position);
                holder.bezpac = (TextView)row.findViewById(R.id.bezpac);
                holder.valpac = (TextView)row.findViewById(R.id.valpac);
                holder.bezdri = (TextView)row.findViewById(R.id.bezdri);
                holder.valdri = (TextView)row.findViewById(R.id.valdri);
                holder.bezsho = (TextView)row.findViewById(R.id.bezsho);
                holder.valsho = (TextView)row.findViewById(R.id.valsho);
                holder.bezdef = (TextView)row.findViewById(R.id.bezdef);
                holder.valdef = (TextView)row.findViewById(R.id.valdef);
                holder.bezpas = (TextView)row.findViewById(R.id.bezpas);
                holder.valpas = (TextView)row.findViewById(R.id.valpas);
                holder.bezphy = (TextView)row.findViewById(R.id.bezphy);
                holder.valphy = (TextView)row.findViewById(R.id.valphy);
            }

            // These ids are looked up for both layouts, so each layout must contain them or the
            // binders fail with NullPointerException.
            holder.name = (TextView)row.findViewById(R.id.name);
            holder.price = (TextView)row.findViewById(R.id.price);
            holder.imageColor = (ImageView)row.findViewById(R.id.imageColor);
            CheckBox cb = (CheckBox)row.findViewById(R.id.selectedPlayer);
            holder.selectedPlayer = cb;

            // The tag keeps the holder with the row, so a recycled row skips the findViewById
            // calls.
            row.setTag(holder);
        }
        else {
            holder = (PlayerHolder)row.getTag();
        }
        // Set before the bind writes player.selected into the checkbox, so it reaches this player.
        holder.selectedPlayer.setOnCheckedChangeListener(new CheckUpdateListener(player));

        // Any other layout id gets only the listener and is returned unfilled.
        if (layoutResourceId == R.layout.listrow_player) {
            setlayout1(holder, player);
        }
        else if (layoutResourceId == R.layout.listrow_player_v2) {
            setlayout2(holder, player);
        }

        return row;
    }

    private void setlayout1(PlayerHolder holder, Player player) {
        holder.name.setText(player.Name + " - " + player.PreferredPosition);
        String textAttributes = "";

        // Builds one line of "Bez: Value " pairs; for example a default-group attribute with Bez
        // "PAC" and Value 90 becomes "PAC: 90 ". Entries with AttributeId 0 are left out, and the
        // text keeps a trailing space.
        for (Attributes attr : player.Attributes) {
            // Typ is compared with localized string resources, so group names in the data must
            // match the resource text of the current locale.
            if (attr.Typ.equals(context.getString(R.string.group_default)) && !player.isGK) {
                if (attr.AttributeId != 0) {
                    textAttributes += attr.Bez + ": " + String.valueOf(attr.Value) + " ";
                }
            }
            else if (attr.Typ.equals(context.getString(R.string.group_goalkeeper)) && player.isGK) {
                if (attr.AttributeId != 0) {
                    textAttributes += attr.Bez + ": " + String.valueOf(attr.Value) + " ";
                }
            }
        }
        holder.attributes.setText(textAttributes);
        holder.infos.setText(player.LigaBez + ": " + player.ClubBez + ", " + player.NationBez);
        holder.price.setText(getPticeForSystem(player.Price));
        holder.imageColor.setBackgroundColor(player.Color);
        holder.selectedPlayer.setChecked(player.selected);
    }

    private void setlayout2(PlayerHolder holder, Player player) {
        holder.name.setText(player.Name);
        holder.position.setText(player.PreferredPosition);
        // Rating is always shown as "0"; no attribute feeds it.
        holder.rating.setText("0");
        // Only default-group attributes are shown. Ids 1 to 6 and 7 to 12 fill the same six slots
        // in the same order, so when both ids for a slot are present the one later in the list
        // wins; for example id 7 after id 1 overwrites the pac slot.
        for (Attributes attr : player.Attributes) {
            if (attr.Typ.equals(context.getString(R.string.group_default))) {
                if (attr.AttributeId == 1) {
                    holder.bezpac.setText(attr.Bez);
                    holder.valpac.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 2) {
                    holder.bezsho.setText(attr.Bez);
                    holder.valsho.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 3) {
                    holder.bezpas.setText(attr.Bez);
                    holder.valpas.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 4) {
                    holder.bezdri.setText(attr.Bez);
                    holder.valdri.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 5) {
                    holder.bezdef.setText(attr.Bez);
                    holder.valdef.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 6) {
                    holder.bezphy.setText(attr.Bez);
                    holder.valphy.setText(String.valueOf(attr.Value));
                }

                else if (attr.AttributeId == 7) {
                    holder.bezpac.setText(attr.Bez);
                    holder.valpac.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 8) {
                    holder.bezsho.setText(attr.Bez);
                    holder.valsho.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 9) {
                    holder.bezpas.setText(attr.Bez);
                    holder.valpas.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 10) {
                    holder.bezdri.setText(attr.Bez);
                    holder.valdri.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 11) {
                    holder.bezdef.setText(attr.Bez);
                    holder.valdef.setText(String.valueOf(attr.Value));
                }
                else if (attr.AttributeId == 12) {
                    holder.bezphy.setText(attr.Bez);
                    holder.valphy.setText(String.valueOf(attr.Value));
                }
            }
        }
        holder.nation.setText(player.NationBez);
        holder.ligaverein.setText(player.LigaBez + ": " + player.ClubBez);
        holder.price.setText(getPticeForSystem(player.Price));
        holder.imageColor.setBackgroundColor(player.Color);
        holder.selectedPlayer.setChecked(player.selected);
    }

    /**
     * Scans every entry and keeps the last one whose PlattFormID equals the static PLATTFORM_ID
     * when that is 1, 2 or 3. When it is 4, it shows the lowest MinPrRange and the highest
     * MaxPrRange across all entries. An empty list or no match yields an empty string.
     */
    private String getPticeForSystem(ArrayList<Price> prs) {
        String price = "";

        for (Price pr : prs) {
            if (AreaActivity.PLATTFORM_ID == 1 && pr.PlattFormID == 1) {
                // getIntegerInstance uses the default locale, so 1500000 prints as "1,500,000" in
                // an English locale.
                price = "PSN Preisrange: " + NumberFormat.getIntegerInstance().format(pr.MinPrRange) + " - " + NumberFormat.getIntegerInstance().format(pr.MaxPrRange);
            }
            else if (AreaActivity.PLATTFORM_ID == 2 && pr.PlattFormID == 2) {
                price = "XBOX Preisrange: " + NumberFormat.getIntegerInstance().format(pr.MinPrRange) + " - " + NumberFormat.getIntegerInstance().format(pr.MaxPrRange);
            }
            else if (AreaActivity.PLATTFORM_ID == 3 && pr.PlattFormID == 3) {
                price = "PC Preisrange: " + NumberFormat.getIntegerInstance().format(pr.MinPrRange) + " - " + NumberFormat.getIntegerInstance().format(pr.MaxPrRange);
            }
            else if (AreaActivity.PLATTFORM_ID == 4) {
                // Example: entries 1000-2000 and 800-2500 give "Min/Max Preisrange: 800 - 2,500"
                // in an English locale; the same text is rebuilt on each pass of the loop.
                price = "Min/Max Preisrange: " + NumberFormat.getIntegerInstance().format(findMinPrice(prs)) + " - " + NumberFormat.getIntegerInstance().format(findMaxPrice(prs));
            }
        }

        return price;
    }

    private int findMinPrice(ArrayList<Price> prs) {
        // Starts at 15000000, so that value is returned for an empty list or when every MinPrRange
        // is larger.
        int minPr = 15000000;
        for (Price pr : prs) {
            if (pr.MinPrRange < minPr) {
                minPr = pr.MinPrRange;
            }
        }
        return minPr;
    }

    private int findMaxPrice(ArrayList<Price> prs) {
        // Starts at 0, which is returned for an empty list or when no MaxPrRange is positive.
        int minPr = 0;
        for (Price pr : prs) {
            if (pr.MaxPrRange > minPr) {
                minPr = pr.MaxPrRange;
            }
        }
        return minPr;
    }

    /**
     * Copies the checkbox state into the player the row was last bound to.
     */
    public final class CheckUpdateListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Captured at bind time; getView gives a recycled row a new listener holding its new
         * player.
         */
        private final Player player;

        private CheckUpdateListener(Player player) {
            this.player = player;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes into the shared Player object itself, so the choice survives row recycling
            // and is visible to anyone holding the list.
            player.selected = isChecked;
        }
    }

    /**
     * View cache stored in each row's tag; which fields are set depends on the layout inflated for
     * that row.
     */
    static class PlayerHolder {
        TextView name;
        TextView infos;
        TextView attributes;
        TextView price;
        ImageView imageColor;

        TextView rating;
        TextView nation;
        TextView ligaverein;
        TextView position;

        TextView bezpac;
        TextView valpac;
        TextView bezdri;
        TextView valdri;
        TextView bezsho;
        TextView valsho;
        TextView bezdef;
        TextView valdef;
        TextView bezpas;
        TextView valpas;
        TextView bezphy;
        TextView valphy;

        CheckBox selectedPlayer;
    }
}
