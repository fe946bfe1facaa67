/*
 * Shows one player's full card and lets the user switch between the entries listed with it.
 * onCreateView picks the player at `pos` and hands it to loadPlayer. loadPlayer fills the header,
 * spinner, info lines, star rows, age, price table and the grouped attribute tables, and adds ad
 * banners for non-premium users. The spinner's listener calls loadPlayer again on the same views,
 * so every container is cleared before it is refilled. The `players` list is shared state: the
 * listener reorders it in place, the compare action cuts it down to one entry, and it is passed as
 * the same object to the compare and search fragments.
 */
package fut.area.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import fut.area.advertsing.AdMobber;
import fut.area.controls.PlayerSpinnAdapter;
import fut.area.data.DatabaseHandler;
import fut.area.data.ImageReader;
import fut.area.data.PlayerSpinnItem;
import fut.area.model.Player;
import fut.area.model.Price;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlayerFragment extends Fragment
{

	/**
	 * Must be set, by the constructor or the saved state, before onCreateView runs, since that
	 * method reads its size. The spinner listener and the next fragments work on this same list
	 * object.
	 */
	private List<Player> players;
	private AdView adView;
	private AdView adViewDown;
    private DatabaseHandler dbHandler;
    /**
     * Package-visible and written by the inner listener; it indexes `players` for the compare and
     * desire menu actions and is saved as `pos`.
     */
    int lastPlayerPos = 0;
    /**
     * These defaults are replaced in loadPlayer with tints of the player's color, before any table
     * is built; every table method reads both fields for its alternating rows.
     */
    private int colRowColor = Color.LTGRAY;
    private int colRowAltColor = Color.WHITE;

	/**
	 * Used by the platform when it recreates the screen; the players come back from the saved state.
	 */
	public PlayerFragment()
	{
	}

	/**
	 * `pos` is only a wish: onCreateView falls back to index 0 when it is out of range.
	 */
	public PlayerFragment(List<Player> players, int pos)
	{
		this.players = players;
		this.pos = pos;
	}

	private View rootView = null;
	private int pos = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if(savedInstanceState != null)
		{
			// Reads back what onSaveInstanceState wrote, so a recreated fragment shows the same
			// list. `pos` now holds the last shown index and not the constructor's argument.
			players = (List<Player>) savedInstanceState.getSerializable("players");
			pos = savedInstanceState.getInt("pos");
		}
	}	

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The list must be a Serializable implementation such as ArrayList, or this cast throws.
		outState.putSerializable("players", (Serializable) players);
		// The shown player comes back first.
		outState.putInt("pos", lastPlayerPos);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated without a parent. Every later findViewById goes through rootView,
		// so loadPlayer only works after this assignment.
		rootView = inflater.inflate(R.layout.fragment_player, null);

        dbHandler = new DatabaseHandler(getActivity());

		// With an empty list nothing is loaded, the layout keeps its placeholder content, and the
		// menu actions have no player to index.
		if(players.size()>0)
		{
            // The index of the shown player, which compare and the desire list take.
            lastPlayerPos = pos < players.size() ? pos : 0;
            loadPlayer(players.get(lastPlayerPos));

		}
		
		return rootView;
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Any exception from these menu lookups is caught and ignored, so the menu then stays as
        // it was inflated.
        try
        {
            MenuItem menuItemCompare = menu.findItem(R.id.menubtn);
            if (menuItemCompare != null)
            {
                menu.findItem(R.id.menubtn).setTitle(getString(R.string.btn_menu_compare));
            }

            menu.findItem(R.id.menubtn).setIcon(R.drawable.compare);
            MenuItem menuSavePlayer = menu.findItem(R.id.menubtn_addplayerdesire);
            if(menuSavePlayer != null)
            {
                menu.findItem(R.id.menubtn_addplayerdesire).setVisible(true);
            }
        }
        catch (Exception e)
        {

        }

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Settings is consumed here with no action.
		if (id == R.id.action_settings)
		{
			return true;
		}
		else if (id == R.id.menubtn)
		{
            // The shared list is cut down in place to the shown player, so the compare and search
            // fragments built below see a one-entry list. The search fragment is given size 1 as
            // its position.
            List<Player> tmpList = new ArrayList<Player>();
            tmpList.add(players.get(lastPlayerPos));
            players.clear();
            players.addAll(tmpList);


            // Two transactions are committed one after the other, both on the back stack. The
            // search screen ends up in the container, with the compare screen under it on the back
            // stack.
            FragmentManager fm = getFragmentManager();

            Fragment mFragment = new PlayerCompareFragment(players, 0);

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, mFragment, PlayerCompareFragment.class.getName());
            ft.addToBackStack(PlayerCompareFragment.class.getName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();

            Fragment mFragmentSearch = new PlayerSearchFragment(players, players.size());

            getFragmentManager().beginTransaction().replace(R.id.container, mFragmentSearch, PlayerSearchFragment.class.getName()).addToBackStack(PlayerSearchFragment.class.getName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

            return true;
        }
        else if(id == R.id.menubtn_addplayerdesire)
        {
            // lastPlayerPos is the index of the shown player. Handling falls through to super after
            // the insert.
            dbHandler.insertPlayerToDesire(players.get(lastPlayerPos).Id, 0, 0, 0);
            addallPlayerToDesire();
        }
        return super.onOptionsItemSelected(item);
	}

    /**
     * Inserts every player whose `selected` flag is set, each with zero values. The toast is shown
     * once, even when no player is selected.
     */
    private void addallPlayerToDesire()
    {
        for (Player p : players)
        {
            if(p.selected)
            {
                dbHandler.insertPlayerToDesire(p.Id, 0, 0, 0);
            }
        }
        messageAddPlayerToDeisre();
    }

    private void messageAddPlayerToDeisre()
    {
        CharSequence text = getString(R.string.message_add_desire);
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getActivity(), text, duration);
        toast.show();
    }

	/**
	 * Called from onCreateView and again by the spinner listener for each other pick. Each block
	 * clears its container before adding children, so repeated calls replace content instead of
	 * stacking it.
	 */
	private void loadPlayer(final Player player)
	{

        final RelativeLayout v = (RelativeLayout)rootView.findViewById(R.id.view1);


        final ImageView imgView = (ImageView)v.findViewById(R.id.imageColor);

        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();

        if (viewTreeObserver.isAlive())
        {
            // The listener removes itself on its first layout pass, so the color strip takes the
            // header's height once per loadPlayer call. The header's height is only known after
            // layout.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = v.getHeight();
                    imgView.getLayoutParams().height = height;

                }
            });
        }


        imgView.setBackgroundColor(player.Color);
        // Tints keep the player's RGB and change only alpha, out of 255: 80 for the header, 60 for
        // rows and 30 for alternate rows. For example, a player color of (200, 30, 30) gives a
        // header of argb(80, 200, 30, 30).
        v.setBackgroundColor(Color.argb(80, Color.red(player.Color), Color.green(player.Color), Color.blue(player.Color)));
        colRowAltColor = Color.argb(30, Color.red(player.Color), Color.green(player.Color), Color.blue(player.Color));
        colRowColor = Color.argb(60, Color.red(player.Color), Color.green(player.Color), Color.blue(player.Color));
		// Used only by the plain-text fallback spinner: the shown name first, then each distinct
		// name of players with the same BaseID.
		List<String> list = new ArrayList<String>();
		list.add(player.Name);
		for (Player pl : players)
		{
			if(!list.contains(pl.Name) && player.BaseID == pl.BaseID )
				list.add(pl.Name);
		}

        // The shown player comes first, then each player whose name is not yet in the list, in
        // list order. For example, names [A, B, A] with B shown give [B, A]. `found` is reset
        // after each player so the next check starts fresh.
        ArrayList<PlayerSpinnItem> listSpinn = new ArrayList<PlayerSpinnItem>();
        listSpinn.add(new PlayerSpinnItem(player.Name, player.Color));
        boolean found = false;
        for (Player pl : players)
        {
            for (PlayerSpinnItem item : listSpinn)
            {
                if(item.name.equals(pl.Name)){
                    found = true;
                }
            }

            if(!found)
            {
                listSpinn.add(new PlayerSpinnItem(pl.Name, pl.Color));
            }
            found = false;
        }
        // If building the custom adapter throws, the catch puts in a plain string adapter on a
        // full-opacity player-colored spinner. The listener accepts both item types.
        try
        {
            Spinner name = (Spinner) rootView.findViewById(R.id.name);

            PlayerSpinnAdapter adapter = new PlayerSpinnAdapter(getActivity(),	R.layout.spinn_player_selected, listSpinn);
            adapter.setDropDownViewResource(R.layout.spinn_player);
            name.setAdapter(adapter);

            name.setOnItemSelectedListener(new OnItemSelectedPlayerListener(players, player.Id, player.Name));
        }
        catch (Exception e)
        {
            Spinner name = (Spinner)rootView.findViewById(R.id.name);
            name.setBackgroundColor(Color.argb(255, Color.red(player.Color), Color.green(player.Color), Color.blue(player.Color)));
            name.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list));
            name.setOnItemSelectedListener(new  OnItemSelectedPlayerListener(players,player.Id, player.Name));
        }
		

		TextView nation = (TextView)rootView.findViewById(R.id.nation);
		nation.setText(getString(R.string.nation)+": "+player.NationBez);

		TextView league = (TextView)rootView.findViewById(R.id.league);
		league.setText(getString(R.string.liga)+": "+player.LigaBez);

		TextView verein = (TextView)rootView.findViewById(R.id.club);
		verein.setText(getString(R.string.verein)+": "+player.ClubBez);

        TextView position = (TextView)rootView.findViewById(R.id.position);
        position.setText(getString(R.string.position)+": "+player.PreferredPosition);


        TextView arbeitsraten = (TextView)rootView.findViewById(R.id.workrates);
        arbeitsraten.setText(getString(R.string.workrates)+": ");
        LinearLayout layoutWr = (LinearLayout)rootView.findViewById(R.id.layoutWr);
        layoutWr.removeAllViews();
        ImageReader ir = new ImageReader();
        layoutWr.setGravity(Gravity.CENTER_VERTICAL);
        layoutWr.addView(arbeitsraten);
        // Offensive and defensive work-rate images, requested at size 20, follow the label in one
        // centered row.
        layoutWr.addView(ir.getWorkRateImage(getActivity(), player.WrOff, ImageReader.WORKRATE.OFFENSIV, 20));
        layoutWr.addView(ir.getWorkRateImage(getActivity(), player.WrDef, ImageReader.WORKRATE.DEFFENISV, 20));

        TextView skillmoves = (TextView)rootView.findViewById(R.id.skillmoves);
        skillmoves.setText(getString(R.string.skillmoves)+": ");
        LinearLayout layoutSkill = (LinearLayout)rootView.findViewById(R.id.layoutSkill);
        layoutSkill.removeAllViews();
        layoutSkill.addView(skillmoves);
        layoutSkill.setGravity(Gravity.CENTER_VERTICAL);

        // Always five stars, filled while i+1 <= Skill. A Skill of 3 gives three filled and two
        // empty; values above 5 fill all five, and 0 or less fill none.
        for (int i = 0; i < 5; i++)
        {
           if((i+1)<=player.Skill)
           {
               layoutSkill.addView(ir.getStarImage(getActivity(),ImageReader.STAR.IS,40));
           }
           else
           {
               layoutSkill.addView(ir.getStarImage(getActivity(), ImageReader.STAR.ISNOT, 40));
           }
        }


        TextView foot = (TextView)rootView.findViewById(R.id.foot);
        foot.setText(getString(R.string.foot)+": "+player.PreferredFoot);


        TextView weakfoot = (TextView)rootView.findViewById(R.id.weakfoot);
        weakfoot.setText(getString(R.string.weakfoot)+": ");
        LinearLayout layoutWeakFoot = (LinearLayout)rootView.findViewById(R.id.layoutWeakFoot);
        layoutWeakFoot.setGravity(Gravity.CENTER_VERTICAL);
        layoutWeakFoot.removeAllViews();
        layoutWeakFoot.addView(weakfoot);

        AdMobber mob = new AdMobber();

        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.layout);
        if(!AreaActivity.mIsPremium)
        {
            // loadPlayer runs again on every spinner change into the same rootView. The fixed id
            // 73 marks the banner so a second one is never made or attached.
            if(rootView.findViewById(73) == null)
            {
                adView = mob.createBanner(getActivity());
                adView.setId(73);
                layout.addView(adView, 2);
            }
        }


        // Same five-star rule as skill moves, driven by WeakFoot.
        for (int i = 0; i < 5; i++)
        {
            if((i+1)<=player.WeakFoot)
            {
                layoutWeakFoot.addView(ir.getStarImage(getActivity(), ImageReader.STAR.IS, 40));
            }
            else
            {
                layoutWeakFoot.addView(ir.getStarImage(getActivity(), ImageReader.STAR.ISNOT, 40));
            }
        }

        TextView age = (TextView)rootView.findViewById(R.id.age);
        Calendar cal = Calendar.getInstance();
        cal.setTime(player.Birthdate);

        // Years between the two Date values, less one if this year's birthday has not come yet.
        // Month and day come from the same Date getters on both sides, so their bases cancel out.
        // Example: born 15 June 1990, today 10 June 2024 gives 34, then the same month with day 10
        // < 15 gives 33.
        int diffYear = 0;
        long now = System.currentTimeMillis();
        Date dNow = new Date(now);

        diffYear = dNow.getYear() - player.Birthdate.getYear();
        if((dNow.getMonth() == player.Birthdate.getMonth()) && (dNow.getDate() < player.Birthdate.getDate()))
        {
            diffYear --;
        }
        else if (dNow.getMonth() < player.Birthdate.getMonth())
        {
            diffYear --;
        }


        age.setText(getString(R.string.age)+": "+String.valueOf(diffYear));

        TextView height = (TextView)rootView.findViewById(R.id.height);
        height.setText(getString(R.string.height)+": "+String.valueOf(player.Height));

        TextView weight = (TextView)rootView.findViewById(R.id.weight);
        weight.setText(getString(R.string.weight)+": "+String.valueOf(player.Weight));

        TableLayout tblp = (TableLayout)rootView.findViewById(R.id.tblPrice);

        TableLayout tbld = (TableLayout)rootView.findViewById(R.id.tlValuesDefault);
        TableLayout tblP = (TableLayout)rootView.findViewById(R.id.tlValuesPhysical);
        TableLayout tblM = (TableLayout)rootView.findViewById(R.id.tlValuesMental);
        TableLayout tblT = (TableLayout)rootView.findViewById(R.id.tlValuesTechnical);


        if(!AreaActivity.mIsPremium)
        {
            // Same guard as the upper banner, with id 74 for the lower one.
            if(rootView.findViewById(74) == null)
            {
                adViewDown = mob.createBanner(getActivity());
                adViewDown.setId(74);
                layout.addView(adViewDown, 11);
            }
        }

        TableLayout tblS = (TableLayout)rootView.findViewById(R.id.tlValuesSpecials);
        TableLayout tblTr = (TableLayout)rootView.findViewById(R.id.tlValuesTraits);

        // The longest attribute name across every group. Every value table pads or cuts names to
        // this one width, so the value columns line up from table to table.
        int maxLength = 0;
        for (int i = 0; i < player.Attributes.size(); i++)
        {
            if(maxLength < player.Attributes.get(i).Bez.length())
            {
               maxLength = player.Attributes.get(i).Bez.length();
            }
        }

        TextView tvprice = (TextView)rootView.findViewById(R.id.price);
        tvprice.setText(R.string.group_price);
        // The price and value tables read colRowColor and colRowAltColor, so they must run after
        // those fields are set above.
        setTablePriceRows(player, tblp);

        TextView defaultValues = (TextView)rootView.findViewById(R.id.ValuesDefault);
        defaultValues.setText(R.string.group_default);
        setTableValueRows(player, tbld, getString(R.string.group_default), maxLength);


        if(player.isGK)
        {
            setTableValueRows(player, tbld, getString(R.string.group_goalkeeper), maxLength);
        }

        TextView defaultPhysical = (TextView)rootView.findViewById(R.id.ValuesPhysical);
        defaultPhysical.setText(R.string.group_physical);
        setTableValueRows(player, tblP, getString(R.string.group_physical), maxLength);

        TextView defaultMental = (TextView)rootView.findViewById(R.id.ValuesMental);
        defaultMental.setText(R.string.group_mental);
        setTableValueRows(player, tblM, getString(R.string.group_mental), maxLength);

        TextView defaultTechnical = (TextView)rootView.findViewById(R.id.ValuesTechnical);
        defaultTechnical.setText(R.string.group_technical);
        setTableValueRows(player, tblT, getString(R.string.group_technical), maxLength);

        TextView defaultSpecials = (TextView)rootView.findViewById(R.id.ValuesSpecials);
        defaultSpecials.setText(R.string.group_specials);
        setTableSpecialRows(player, tblS);

        TextView defaultTrails = (TextView)rootView.findViewById(R.id.ValuesTrails);
        defaultTrails.setText(R.string.group_properties);
        setTableTraitsRows(player, tblTr);

	}



	/**
	 * Each row holds value, name, value, name, and the name columns 1 and 3 stretch. Only
	 * attributes whose Typ equals valueTyp are shown, each once. The inner i++ takes the next
	 * attribute for the right half when it matches. When it does not match it is skipped, and it
	 * belongs to another group anyway. Example: types [D, D, D, P] for D give rows (0, 1) and (2).
	 */
	private void setTableValueRows(Player player, TableLayout table, String valueTyp, int maxStringLength)
	{
		table.removeAllViews();
		table.setColumnStretchable(1, true);
		table.setColumnStretchable(3, true);
		table.setGravity(Gravity.CENTER);

		String blanks = "                                               ";
		
		boolean isAltRow = false;
		
		// two attributes of the same type share one row
		for (int i = 0; i < player.Attributes.size(); i++)
		{ 
			if(valueTyp.equals(player.Attributes.get(i).Typ))
			{
				TableRow tR = new TableRow(getActivity());
				tR.setPadding(5, 5, 5, 5);
				TextView tvBezLeft = new TextView(getActivity());
				TextView tvValueLeft = new TextView(getActivity());
				// Appending the blanks then cutting to maxStringLength pads each name to the same
				// width. With width 9, "Pace" becomes "Pace" followed by five spaces.
				tvBezLeft.setText(" "+(player.Attributes.get(i).Bez + blanks).substring(0,maxStringLength));
				tvValueLeft.setText("  "+String.valueOf(player.Attributes.get(i).Value)+"  ");
				tvValueLeft.setTextColor(Color.WHITE);
				tvValueLeft.setBackgroundColor(getBackgroundForValue(player.Attributes.get(i).Value));
				tR.addView(tvValueLeft);
				tR.addView(tvBezLeft);
				
				// Rows alternate between the two tints, starting with colRowColor. The right-hand
				// pair shares its row's color.
				if(!isAltRow)
				{
					tR.setBackgroundColor(colRowColor);
					isAltRow = true;
				}
				else
				{
					tR.setBackgroundColor(colRowAltColor);
					isAltRow = false;
				}	
				i++;
				if (i < player.Attributes.size() && valueTyp.equals(player.Attributes.get(i).Typ))
				{
    					TextView tvBezRight = new TextView(getActivity());
    					TextView tvValueRight = new TextView(getActivity());
    					tvBezRight.setText(" "+(player.Attributes.get(i).Bez + blanks).substring(0, maxStringLength));
    					tvValueRight.setText("  "+String.valueOf(player.Attributes.get(i).Value)+"  ");
    					tvValueRight.setBackgroundColor(getBackgroundForValue(player.Attributes.get(i).Value));
    					tvValueRight.setTextColor(Color.WHITE);
    					tR.addView(tvValueRight);
    					tR.addView(tvBezRight);
				}
				table.addView(tR);
			}
		}		
	}

	/**
	 * One row per price entry, then a row with the graph button. With a null Price the table stays
	 * empty; with an empty list only the button appears.
	 */
	private void setTablePriceRows(final Player player, TableLayout table)
    {
        table.removeAllViews();
        table.setColumnStretchable(1, true);
        table.setColumnStretchable(3, true);
        table.setGravity(Gravity.CENTER);

        boolean isAltRow = false;

        if(player.Price != null)
        {
            for (int i = 0; i < player.Price.size(); i++)
            {
                TableRow tR = new TableRow(getActivity());
                tR.setPadding(5, 5, 5, 5);
                TextView tvBez = new TextView(getActivity());

                tvBez.setText(getPriceForPlatform(player.Price.get(i)));


                tR.addView(tvBez);

                if (!isAltRow)
                {
                    tR.setBackgroundColor(colRowColor);
                    isAltRow = true;
                }
                else
                {
                    tR.setBackgroundColor(colRowAltColor);
                    isAltRow = false;
                }

                table.addView(tR);
            }


            Button btn = new Button(getActivity());
            btn.setText(getString(R.string.graph));
            btn.setGravity(Gravity.CENTER);
            btn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The player's id and name are captured when the table is built, so the graph
                    // opens for the player shown at that time.
                    Fragment mFragment = new PriceHistoryFragment(player.Id, player.Name);
                    getFragmentManager().beginTransaction().replace(R.id.container, mFragment, PriceHistoryFragment.class.getName()).addToBackStack(PriceHistoryFragment.class.getName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                }
            });

            TableRow tR = new TableRow(getActivity());
            tR.setPadding(1, 1, 1, 1);
            tR.addView(btn);
            tR.setGravity(Gravity.CENTER);
            table.addView(tR);
        }

    }

    /**
     * Maps PlattFormID 1, 2 and 3 to a platform label with the min–max range formatted by the
     * default locale's integer format. For example, ID 2 with 1500 and 3000 gives "XBOX <range
     * text>: 1,500 - 3,000" in an English locale. Any other ID returns an empty string, so its row
     * is blank.
     */
    private String getPriceForPlatform(Price pr)
    {
        String price = "";
        if(pr.PlattFormID == 1)
        {
             price = "PSN " + getString(R.string.pricerange)+": "+ NumberFormat.getIntegerInstance().format(pr.MinPrRange) +" - " + NumberFormat.getIntegerInstance().format(pr.MaxPrRange);
        }
        else if(pr.PlattFormID == 2)
        {
             price = "XBOX " + getString(R.string.pricerange)+": "+ NumberFormat.getIntegerInstance().format(pr.MinPrRange) +" - " + NumberFormat.getIntegerInstance().format(pr.MaxPrRange);
        }
        else if(pr.PlattFormID == 3)
        {
            price = "PC " + getString(R.string.pricerange)+": "+ NumberFormat.getIntegerInstance().format(pr.MinPrRange) +" - " + NumberFormat.getIntegerInstance().format(pr.MaxPrRange);
        }

        return price;
    }

	/**
	 * One special per row, turned to text with String.valueOf, alternating tints. A null list
	 * leaves the table empty.
	 */
	private void setTableSpecialRows(Player player, TableLayout table)
    {
        table.removeAllViews();
        table.setGravity(Gravity.CENTER);

        boolean isAltRow = false;

        if(player.Specials != null)
        {
            for (int i = 0; i < player.Specials.size(); i++)
            {
                TableRow tR = new TableRow(getActivity());
                tR.setPadding(5, 5, 5, 5);

                TextView tvValue = new TextView(getActivity());

                tvValue.setText("  "+String.valueOf(player.Specials.get(i)));


                tR.addView(tvValue);

                if (!isAltRow)
                {
                    tR.setBackgroundColor(colRowColor);
                    isAltRow = true;
                }
                else
                {
                    tR.setBackgroundColor(colRowAltColor);
                    isAltRow = false;
                }

                table.addView(tR);
            }
        }

    }

	 /**
	  * Same one-per-row layout as the specials, built from Properties.
	  */
	 private void setTableTraitsRows(Player player, TableLayout table)
	    {
	    	table.removeAllViews();
			table.setColumnStretchable(1, true);
			table.setGravity(Gravity.CENTER);
			
			boolean isAltRow = false;
			
			if(player.Properties != null)
			{
				for (int i = 0; i < player.Properties.size(); i++)
				{ 
					
						TableRow tR = new TableRow(getActivity());
						tR.setPadding(5, 5, 5, 5);
						
						TextView tvValue = new TextView(getActivity());
						
						tvValue.setText("  "+String.valueOf(player.Properties.get(i)));
												
						
						tR.addView(tvValue);
						
						if(!isAltRow)
						{
							tR.setBackgroundColor(colRowColor);
							isAltRow = true;
						}
						else
						{
							tR.setBackgroundColor(colRowAltColor);
							isAltRow = false;
						}						
						
						table.addView(tR);
					
				}
			}
	    }
	
	
	/**
	 * Four bands: below 60, 60–79, 80–89, and 90 or above. For example, 85 falls in the third
	 * band. The literal 05 is octal, which equals 5.
	 */
	private int getBackgroundForValue(int value)
	{
		int result = 0;
		
		if(value < 60)
		{
			result = Color.argb(255, 220, 60, 30);
		}
		else if(value >= 60 && value < 80)
		{
			result = Color.argb(255, 244, 143, 2);
		}
		else if(value >= 80 && value < 90)
		{
			result = Color.argb(255, 78, 210, 2);
		}
		else
		{
			result = Color.argb(255, 55, 140, 05);
		}
		
		return result;
	}
	
	/**
	 * Expects a four-digit year and a 1-based month, because the current date is converted with
	 * +1900 and +1 before comparing. For example, (1990, 6, 15) on 10 June 2024 gives 34 - 1 = 33.
	 */
	public int getAge(int year, int month, int day) 
	{

	  Date now = new Date();
	  int nowMonth = now.getMonth() + 1;
	  int nowYear = now.getYear() + 1900;
	  
	  int result = nowYear - year;
	  if (month > nowMonth) 
	  {
		  result--;
	  } 
	  else if (month == nowMonth) 
	  {
		  int nowDay = now.getDate();
	
		  if (day > nowDay) 
		  {
		   result--;
		  }
	  }
	  return result;

	}
	
	/**
	 * Holds the shared list and the id and name of the player shown when it was attached. A pick
	 * whose name equals that name does nothing.
	 */
	private final class OnItemSelectedPlayerListener implements AdapterView.OnItemSelectedListener
	{
		private List<Player> players = null;
		private int id = 0;
		private String name = "";
		
		private OnItemSelectedPlayerListener(List<Player> players, int id, String name)
		{
			this.players = players;
			this.id = id;
			this.name = name;
		}
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
		{
            String bez;
            boolean isError = false;
            try
            {
                // The cast fails when the plain string adapter is in use. The catch then reads the
                // item as a String and sets isError to mark that case.
                final PlayerSpinnItem item = (PlayerSpinnItem)parent.getItemAtPosition(position);
                bez = item.name;
            }
            catch (Exception e)
            {
                bez = (String)parent.getItemAtPosition(position);
                isError = true;
            }



			if(!name.equals(bez))
			{
				// Moving the shown player to index 0 makes the list order match the spinner's
				// order: shown player first, then the rest in list order. `position` can then
				// index `players` directly when names are distinct. Example: [A, B, C] with B
				// shown becomes [B, A, C], and position 2 loads C.
				for (Player pl : players)
				{
					if(pl.Id == this.id)
					{
						players.indexOf(pl);
						
						players.remove(pl);
						players.add(0, pl);
                        // Remembered so the menu actions and the saved state refer to the player
                        // just loaded.
                        lastPlayerPos = position;
						loadPlayer(players.get(position));
						break;
					}
				}
			}

            // Only with the plain adapter: the selected text turns white on the full-color
            // background, unless the name contains " LEGEND ".
            if(position == 0 && isError && !bez.contains(" LEGEND "))
            {
                ((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
            }
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			
		}
		
	}

    @Override
    public void onPause()
    {
        super.onPause();
        // Both banners are paused while the fragment is not visible.
        if ( adView != null) {
            adView.pause();
        }
        if (adViewDown != null) {
            adViewDown.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Mirrors onPause. The banners are null for premium users and until loadPlayer has created
        // them, hence the checks.
        if (adView != null) {
            adView.resume();
        }
        if (adViewDown != null) {
            adViewDown.resume();
        }

    }

    @Override
    public void onDestroyView()
    {
        // The banners go with the view; onCreateView makes new ones.
        super.onDestroyView();
        if (adView != null)
        {
            if (adView != null)
            {
                adView.destroy();
            }

        }
        if (adViewDown != null)
        {
            adViewDown.destroy();
        }
    }
}
