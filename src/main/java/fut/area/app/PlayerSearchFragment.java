/*
 * Lets the user find football players either by name or by a set of filters, and opens the chosen
 * player or the list of matches. The name field suggests names read from the database. Picking a
 * suggestion loads that player through loadPlayer. The search menu button starts a SearchDatabase
 * task, whose loadSearch turns the name text and every checked filter group in the static
 * AreaActivity.parents tree into a join string and a WHERE string. It hands both to
 * DatabaseHandler.searchPlayerResources and shows the result in a PlayerListFragment. When
 * getPlayersBack is set, a picked player is inserted into that list and the back stack is popped
 * instead of a player screen opening.
 */
package fut.area.app;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import fut.area.advertsing.AdMobber;
import fut.area.controls.CustomAutoCompleteTextChangedListener;
import fut.area.controls.CustomAutoCompleteView;
import fut.area.controls.customexpandablelist.Child;
import fut.area.controls.customexpandablelist.ExpandableListAdapter;
import fut.area.controls.customexpandablelist.Parent;
import fut.area.data.DataReader;
import fut.area.data.DatabaseHandler;
import fut.area.data.PlayerListItem;
import fut.area.model.Player;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@TargetApi(13)
public class PlayerSearchFragment extends Fragment {

    /**
     * Created in onActivityCreated and used by loadSearch, loadPlayer and getItemsFromDb, so none
     * of them can run before that callback.
     */
    private DatabaseHandler dbHandler;
    /**
     * Public, like myAdapter and item, and the fragment itself is handed to
     * CustomAutoCompleteTextChangedListener.
     */
    public CustomAutoCompleteView acName;
    public ArrayAdapter<String> myAdapter;
    private DataReader data;
    /**
     * When non-null the fragment is in pick mode: loadPlayer inserts the chosen player into this
     * list at addPosPlayerBack instead of opening a PlayerFragment. It is also passed on to
     * PlayerListFragment.
     */
    private List<Player> getPlayersBack;
    private int addPosPlayerBack;
    private AdMobber mob;
    private AdView ad;
    /**
     * Suffix of the foot column used in loadSearch, so the filter reads FootEng or FootGer.
     */
    private String LANGUAGE = "Eng";

    /**
     * The platform uses this constructor when it recreates the fragment, so both fields then come
     * from onCreate's saved state.
     */
    public PlayerSearchFragment() {
    }

    /**
     * Only this constructor sets getPlayersBack. A fragment recreated by the platform through the
     * no-argument constructor gets it back from the saved state.
     */
    public PlayerSearchFragment(List<Player> newgetPlayersBack, int addPos) {
        this.getPlayersBack = newgetPlayersBack;
        this.addPosPlayerBack = addPos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Only the locale tag "de" switches the foot column to the German one; any other locale
        // keeps "Eng".
        if (AreaActivity.localeBez.equals("de")) {
            LANGUAGE = "Ger";
        }
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState wrote, so pick mode survives recreation.
            getPlayersBack = (List<Player>) savedInstanceState.getSerializable("getPlayersBack");
            addPosPlayerBack = savedInstanceState.getInt("addPosPlayerBack");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs the list object itself to implement Serializable, or it throws
        // ClassCastException; a null list is stored as null.
        outState.putSerializable("getPlayersBack", (Serializable) getPlayersBack);
        outState.putInt("addPosPlayerBack", addPosPlayerBack);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the menu to hold at least one item, as getItem(0) throws on an empty menu.
        MenuItem item = menu.getItem(0);

        item.setTitle(getString(R.string.search));
    }

    /**
     * Set in onCreateView; onActivityCreated and loadSearch find their views through it.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied. The view
        // is kept in rootView for later lookups.
        rootView = inflater.inflate(R.layout.fragment_playersearch_layout, null);
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.layout);

        mob = new AdMobber();
        // createBanner may return null, in which case no banner is shown. Index 0 places the
        // banner above the layout's other children.
        ad = mob.createBanner(getActivity());
        if (ad != null) {
            layout.addView(ad, 0);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed with the view, and a new one is made in onCreateView.
        if (mob != null) {
            mob = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception during setup only prints a stack trace, and the remaining steps after it
        // are skipped.
        try {

            this.dbHandler = new DatabaseHandler(getActivity());
            this.acName = (CustomAutoCompleteView) rootView.findViewById(R.id.autoCompleteTextView);
            // The right-hand drawable is the clear icon the touch listener below reacts to.
            this.acName.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.presence_offline, 0);
            this.acName.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Tapping the clear icon on the right side empties the field
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        if (event.getX() > acName.getWidth() - acName.getPaddingRight() - 40) {
                            acName.setText("");
                        }
                    return false;
                }
            });
            this.acName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {

                    // Takes the suggestion at the clicked position. If the position is past the
                    // end of item, it falls back to the first entry, and does nothing when item is
                    // empty.
                    if (position < item.length) {
                        String item = PlayerSearchFragment.this.item[position];
                        loadPlayer(item);
                    } else {
                        if (PlayerSearchFragment.this.item.length > 0) {
                            String item = PlayerSearchFragment.this.item[0];
                            loadPlayer(item);
                        }
                    }

                }
            });

            this.acName.addTextChangedListener(new CustomAutoCompleteTextChangedListener(this));

            // The adapter starts on the one-element array holding an empty string.
            myAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_dropdown_item_1line, item);

            acName.setAdapter(this.myAdapter);

            data = new DataReader(this.getActivity());

            // Holds the filter tree that loadItems fills.
            lv = (ExpandableListView) rootView.findViewById(R.id.lvExp);

            // Reusing the static tree keeps the user's filter settings across new instances of
            // this fragment. Only the first time is a fresh tree read by DataReader.
            if (AreaActivity.parents != null) {
                this.loadItems(AreaActivity.parents);
            } else {
                loadItems(data.readRatingValues());
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // The settings item is consumed without doing anything here.
            case R.id.action_settings:
                return true;
            case R.id.menubtn:
                // An AsyncTask can run only once, so each tap creates a new task.
                SearchDatabase searchDatabase = new SearchDatabase();
                searchDatabase.execute();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Maps a position group label, German or English, to the positions it covers, each prefixed
     * with "/". For example, "Midfield" gives "/CDM/CM/CAM/RM/LM", and any other text gives "".
     */
    private String getPositionenFromText(String position) {
        String listItem = "";

        if (position.equals("Torwart") || position.equals("Goalkeeper")) {
            listItem = "/GK";
        } else if (position.equals("Verteidigung") || position.equals("Defense")) {
            listItem = "/LB/LWB/CB/RB/RWB";
        } else if (position.equals("Mittelfeld") || position.equals("Midfield")) {
            listItem = "/CDM/CM/CAM/RM/LM";
        } else if (position.equals("Angriff") || position.equals("Attacker")) {
            listItem = "/LF/LW/RF/RW/CF/ST";
        }
        return listItem;
    }

    /**
     * Builds the query from the current UI state and runs it; it is called from doInBackground,
     * off the main thread. Each active filter appends one condition ending in "AND ", and
     * attribute and price filters also append joins. A filter whose spinner is at index 0 or whose
     * from/to fields are both empty adds nothing.
     */
    private List<Player> loadSearch() {

        // Alias counter for attribute joins. The first attribute filter joins alias [1] to [0] by
        // PlayerId, the second joins [2] to [1], and so on. Each condition refers to the alias
        // numbered tabNo-1.
        int tabNo = 1;
        String sqlWhereClause = " ";
        String joinSql = "";


        CustomAutoCompleteView tvName = (CustomAutoCompleteView) rootView.findViewById(R.id.autoCompleteTextView);

        // The name matches anywhere in tblPlayer.Name, with single quotes doubled by
        // setSearchStringKorrekt.
        if (tvName.getText().length() > 0) {
            sqlWhereClause += " tblPlayer.Name like '%" + setSearchStringKorrekt(tvName.getText().toString()) + "%' AND ";
        }


        // Only checked groups contribute. Groups and children are recognised by comparing their
        // names with the current string resources, so the labels in the tree must come from the
        // same locale. A null AreaActivity.parents makes this loop throw.
        for (Parent item : AreaActivity.parents) {
            if (item.isChecked()) {
                for (Child citem : item.getChildren()) {
                    if (item.getName().equals(getString(R.string.general))) {
                        if (citem.getName().equals(getString(R.string.nation))
                                || citem.getName().equals(getString(R.string.liga))
                                || citem.getName().equals(getString(R.string.verein))) {
                            // Nation, league and club require an exact match on the child's
                            // column.
                            if (citem.getEditText() != null && citem.getEditText().length() > 0) {
                                sqlWhereClause += "(" + citem.getColmumnBez() + "='" + setSearchStringKorrekt(citem.getEditText()) + "') AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.position))) {
                            if (citem.getSpinnerPos() > 0) {
                                // Index 0 means no filter. The chosen entry is extended by
                                // getPositionenFromText and turned into an IN list. For example,
                                // "Defense" becomes "Defense/LB/LWB/CB/RB/RWB", and then
                                // 'Defense','LB','LWB','CB','RB','RWB' inside the quotes, while a
                                // single entry such as "ST" yields IN('ST').
                                String positionProps = getActivity().getResources().getStringArray(R.array.card_position_abfrage)[citem.getSpinnerPos()];

                                positionProps += getPositionenFromText(positionProps);
                                sqlWhereClause += "((" + citem.getColmumnBez() + " IN( '" + positionProps.replace("/", "','") + "'))) AND ";
                            }

                        } else if (citem.getName().equals(getString(R.string.level))) {
                            if (citem.getSpinnerPos() > 0) {

                                // Spinner indices 1 to 17 each map to fixed color values, so their
                                // order must match the spinner's entries. Any higher index adds no
                                // condition.
                                if (citem.getSpinnerPos() == 1) { //Gold
                                    sqlWhereClause += "( color IN ('gold', 'rare_gold')) AND ";
                                } else if (citem.getSpinnerPos() == 2) { //Silber
                                    sqlWhereClause += "( color IN ('silver', 'rare_silver')) AND ";
                                } else if (citem.getSpinnerPos() == 3) { //Bronze
                                    sqlWhereClause += " ( color IN ('bronze', 'rare_bronze') ) AND ";
                                } else if (citem.getSpinnerPos() == 4) { // TradableOfTheWeek
                                    sqlWhereClause += " ( color IN ('totw_gold', 'totw_silver', 'totw_bronze') ) AND ";
                                } else if (citem.getSpinnerPos() == 5) { // TradableOfTheWeek  GOLD
                                    sqlWhereClause += " ( color  = 'totw_gold' ) AND ";
                                } else if (citem.getSpinnerPos() == 6) { // TradableOfTheWeek Silver
                                    sqlWhereClause += " ( color  = 'totw_silver' ) AND ";
                                } else if (citem.getSpinnerPos() == 7) { // TradableOfTheWeek Bronze
                                    sqlWhereClause += " ( color  = 'totw_bronze' ) AND ";
                                } else if (citem.getSpinnerPos() == 8) { // Team Of The Year
                                    sqlWhereClause += " ( color  = 'toty' ) AND ";
                                } else if (citem.getSpinnerPos() == 9) { // Player of the Month
                                    sqlWhereClause += " ( color = 'motm' ) AND ";
                                } else if (citem.getSpinnerPos() == 10) { // green
                                    sqlWhereClause += " ( color  = 'green' ) AND ";
                                } else if (citem.getSpinnerPos() == 11) { // Legend
                                    sqlWhereClause += " ( color = 'legend' ) AND ";
                                } else if (citem.getSpinnerPos() == 12) { // easports
                                    sqlWhereClause += " ( color = 'easports' ) AND ";
                                } else if (citem.getSpinnerPos() == 13) { // purple
                                    sqlWhereClause += " ( color = 'purple' ) AND ";
                                } else if (citem.getSpinnerPos() == 14) { // Team Of The Season
                                    sqlWhereClause += " ( color IN ('tots_gold', 'tots_silver', 'tots_bronze') ) AND ";
                                } else if (citem.getSpinnerPos() == 15) { // Team Of The Season GOLD
                                    sqlWhereClause += " ( color = 'tots_gold' ) AND ";
                                } else if (citem.getSpinnerPos() == 16) { // Team Of The Season SILVER
                                    sqlWhereClause += " ( color = 'tots_silver' ) AND ";
                                } else if (citem.getSpinnerPos() == 17) { // Team Of The Season Bronze
                                    sqlWhereClause += " ( color = 'tots_bronze' ) AND ";
                                }
                            }
                        }
                    } else if (item.getName().equals(getString(R.string.playerproperties))) {
                        if (citem.getName().equals(getString(R.string.workrating_offensiv))) {
                            if (citem.getSpinnerPos() > 0) {

                                // The spinner index is used directly as the stored work rate
                                // value, so index 2 gives WrOff = 2.
                                sqlWhereClause += " ( WrOff = " + String.valueOf(citem.getSpinnerPos()) + " ) AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.workrating_defensiv))) {
                            if (citem.getSpinnerPos() > 0) {

                                sqlWhereClause += " ( WrDef = " + String.valueOf(citem.getSpinnerPos()) + " ) AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.skillmoves))) {
                            if (citem.getRatingStar() > 0) {
                                // Star ratings act as minimums: 3 stars keeps players with Skill 3
                                // or more.
                                sqlWhereClause += " ( Skill >= " + String.valueOf(citem.getRatingStar()) + " ) AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.weakfoot))) {
                            if (citem.getRatingStar() > 0) {
                                sqlWhereClause += " ( WeakFoot >= " + String.valueOf(citem.getRatingStar()) + " ) AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.foot))) {
                            if (citem.getSpinnerPos() > 0) {

                                // The entry at the same index of foots_abfrage is compared with
                                // FootEng or FootGer, following LANGUAGE.
                                String footProps = getActivity().getResources().getStringArray(R.array.foots_abfrage)[citem.getSpinnerPos()];

                                sqlWhereClause += " ( Foot" + LANGUAGE + " = '" + footProps + "' ) AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.age))) {
                            // Either bound may be left empty. An empty lower age counts as 0 and
                            // an empty upper age as 99. A non-numeric value throws
                            // NumberFormatException from Integer.valueOf.
                            if ((citem.getValueFrom() != null && citem.getValueFrom().length() > 0) || (citem.getValueTo() != null && citem.getValueTo().length() > 0)) {

                                // Convert the age range into a birthdate range, written as the stored yyyy-MM-dd
                                int yearFrom = 0;
                                int yearTo = 99;
                                long mSecFrom = 0;
                                long mSecTo = 0;
                                Calendar calendarFrom = Calendar.getInstance();
                                calendarFrom.setTime(new Date());
                                yearFrom = Integer.valueOf((citem.getValueFrom().length() > 0 ? citem.getValueFrom() : "0"));
                                // Subtracts the ages from today. The higher age gives the earlier
                                // birthdate, which is why mSecTo comes first in BETWEEN. For ages
                                // 20 to 25 the range runs from today minus 25 years to today minus
                                // 20 years.
                                calendarFrom.add(Calendar.YEAR, yearFrom * -1);
                                mSecFrom = calendarFrom.getTimeInMillis();

                                Calendar calendarTo = Calendar.getInstance();
                                calendarTo.setTime(new Date());
                                yearTo = Integer.valueOf((citem.getValueTo().length() > 0 ? citem.getValueTo() : "99"));
                                calendarTo.add(Calendar.YEAR, yearTo * -1);
                                mSecTo = calendarTo.getTimeInMillis();
                                SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                sqlWhereClause += " ( Birthdate BETWEEN '" + dbDateFormat.format(new Date(mSecTo)) + "' AND '" + dbDateFormat.format(new Date(mSecFrom)) + "'  ) AND ";
                            }
                        } else if (citem.getName().equals(getString(R.string.height))) {
                            if ((citem.getValueFrom() != null && citem.getValueFrom().length() > 0) || (citem.getValueTo() != null && citem.getValueTo().length() > 0)) {

                                // An empty height bound defaults to 0 below and 220 above; the
                                // values are inserted unquoted as numbers.
                                sqlWhereClause += " ( Height BETWEEN " + String.valueOf((citem.getValueFrom().length() > 0 ? citem.getValueFrom() : "0")) + " AND " + String.valueOf((citem.getValueTo().length() > 0 ? citem.getValueTo() : "220" )) + "  ) AND ";
                            }

                        } else if (citem.getName().equals(getString(R.string.weight))) {
                            if ((citem.getValueFrom() != null && citem.getValueFrom().length() > 0) || (citem.getValueTo() != null && citem.getValueTo().length() > 0)) {
                                // Weight uses the same defaults of 0 and 220.
                                sqlWhereClause += " ( Weight BETWEEN " + String.valueOf((citem.getValueFrom().length() > 0 ? citem.getValueFrom() : "0")) + " AND " + String.valueOf((citem.getValueTo().length() > 0 ? citem.getValueTo() : "220" )) + "  ) AND ";

                            }
                        }

                    } else if (item.getName().equals(getString(R.string.group_default)) || item.getName().equals(getString(R.string.group_mental)) || item.getName().equals(getString(R.string.group_physical)) || item.getName().equals(getString(R.string.group_goalkeeper)) || item.getName().equals(getString(R.string.group_technical))) {
                        if ((citem.getValueFrom() != null && citem.getValueFrom().length() > 0) || (citem.getValueTo() != null && citem.getValueTo().length() > 0)) {
                            // Each attribute filter adds its own pair of joins, tblPlayerAttribute
                            // as [n] and tblAttributes as [na]. This lets several attributes be
                            // bounded at once, and the condition matches the attribute by getBez
                            // and bounds its value with defaults of 0 and 99.
                            joinSql += "inner join [tblPlayerAttribute] as [" + String.valueOf(tabNo) + "] on [" + String.valueOf(tabNo - 1) + "].PlayerId = [" + String.valueOf(tabNo) + "].PlayerId  inner join tblAttributes [" + String.valueOf(tabNo) + "a]  on [" + String.valueOf(tabNo) + "].AttributeId = [" + String.valueOf(tabNo) + "a].AttributeId   ";
                            sqlWhereClause += "([" + String.valueOf(tabNo - 1) + "a]." + citem.getColmumnBez() + " = '" + citem.getBez() + "'  AND [" + String.valueOf(tabNo - 1) + "].value BETWEEN " + (citem.getValueFrom().length() > 0 ? citem.getValueFrom() : "0") + " AND " + (citem.getValueTo().length() > 0 ? citem.getValueTo() : "99") + ") AND ";
                            tabNo++;
                        }

                    } else if (item.getName().equals(getString(R.string.group_price))) {
                        if ((citem.getValueFrom() != null && citem.getValueFrom().length() > 0) || (citem.getValueTo() != null && citem.getValueTo().length() > 0)) {
                            // The contains check makes the price join appear once, however many
                            // price filters are set. The platform ids come from getPlattformIDS.
                            if (!joinSql.contains("inner join [tblCardPrice]")) {
                                joinSql += "inner join [tblCardPrice]  " +
                                        "on tblCardPrice.PlayerId = tblPlayer.Id  " +
                                        "AND tblCardPrice.PlattFormId IN ( " + getPlattformIDS() + " )  ";
                            }

                            // An empty upper price bound defaults to 15000000.
                            sqlWhereClause += "( " + citem.getColmumnBez() + "  BETWEEN " + (citem.getValueFrom().length() > 0 ? citem.getValueFrom() : "0") + " AND " + (citem.getValueTo().length() > 0 ? citem.getValueTo() : "15000000") + ") AND ";
                        }
                    }
                }
            }
        }

        // Drop the trailing "AND "; with no condition the clause stays blank
        if (sqlWhereClause.endsWith("AND "))
            sqlWhereClause = sqlWhereClause.substring(0, sqlWhereClause.length() - 4);
        // The join text and the WHERE text go separately, so searchPlayerResources decides how
        // they are placed in the query.
        return this.dbHandler.searchPlayerResources(joinSql, sqlWhereClause);
    }

    /**
     * A PLATTFORM_ID of 1 to 3 limits prices to that platform. Otherwise (4, all platforms) the
     * prices of ids 1, 2 and 3 are all allowed.
     */
    private String getPlattformIDS() {
        String ids = "1,2,3";

        // Zero or below, or 4, means no single platform is selected.
        if (AreaActivity.PLATTFORM_ID > 0 && AreaActivity.PLATTFORM_ID < 4) {
            ids = String.valueOf(AreaActivity.PLATTFORM_ID);
        }

        return ids;
    }

    /**
     * An empty result shows the toast instead. The list screen goes on the back stack so Back
     * returns to this search, and getPlayersBack is passed through so pick mode carries over.
     */
    private void loadPlayerListFragment(List<Player> palyers) {
        if (palyers.size() > 0) {

            Fragment mFragment = new PlayerListFragment(palyers, getPlayersBack);

            getFragmentManager().beginTransaction()
                    .replace(R.id.container, mFragment, PlayerListFragment.class.getName())
                    .addToBackStack(PlayerListFragment.class.getName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } else {
            messageNoPlayerFound();
        }
    }

    /**
     * Load the Searched Player
     *
     * @param Player Player
     */
    private void loadPlayer(String Player) {
        // Looks up players for the picked suggestion and moves the first entry whose name equals
        // it to the front. The break right after the remove and add keeps the for-each from going
        // on over the changed list.
        List<Player> palyers = this.dbHandler.searchPlayerOverEaId(Player);
        int pos = 0;
        for (Player player : palyers) {
            if (player.Name.equals(Player)) {
                palyers.remove(player);
                palyers.add(0, player);
                pos = 0;
                break;
            }
            pos++;
        }

        // In normal mode a PlayerFragment opens at pos. In pick mode the player is added to
        // getPlayersBack and this screen is popped, so the previous screen sees the larger list.
        if (palyers.size() > 0 && getPlayersBack == null) {

            Fragment mFragment = new PlayerFragment(palyers, pos);
            getFragmentManager().beginTransaction().replace(R.id.container, mFragment, PlayerFragment.class.getName())
                    .addToBackStack(PlayerFragment.class.getName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } else if (palyers.size() > 0 && getPlayersBack != null) {

            getPlayersBack.add(addPosPlayerBack, palyers.get(pos));

            getActivity().getFragmentManager().popBackStack();

        } else {
            messageNoPlayerFound();
        }
    }

    private void messageNoPlayerFound() {
        // The text is a fixed English string, not a string resource, so it is not translated.
        CharSequence text = "No Player found!";
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(getActivity(), text, duration);
        toast.show();
    }

    /*
    Custom Expandable List
     */
    ExpandableListView lv;
    ExpandableListAdapter mAdapter = null;

    /**
     * A null tree is ignored and leaves the current adapter in place. Otherwise the tree replaces
     * the static AreaActivity.parents that loadSearch reads, and a new adapter shows it.
     */
    private void loadItems(ArrayList<Parent> newParent) {

        if (newParent != null) {
            AreaActivity.parents = newParent;
            mAdapter = new ExpandableListAdapter(getActivity(), AreaActivity.parents, getActivity());

            this.lv.setAdapter(mAdapter);
        }
    }

    /**
     * Shared by onPreExecute, which shows it, and onPostExecute, which dismisses it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Runs loadSearch off the main thread. The result goes through the fragment's list field
     * rather than the task's return value, which is always null.
     */
    public class SearchDatabase extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and cancelable, so the user can dismiss the dialog while the query
            // runs.
            progressDialog = ProgressDialog.show(
                    getActivity(), getString(R.string.search), getString(R.string.wait) + "...", true, true);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Runs on the main thread, where the fragment transaction may be committed.
            loadPlayerListFragment(list);
        }

        @Override
        protected Long doInBackground(Object... params) {

            list = loadSearch();

            return null;
        }
    }

    /**
     * Written by doInBackground and read by onPostExecute.
     */
    List<Player> list;

    /*
    Custom Search AutoComplete
     */

    public String[] item = new String[]{""};

    /**
     * Get the Items for the AutoComplete TextView
     *
     * @param str String
     * @return string[]
     */
    public String[] getItemsFromDb(String str) {
        // Quotes are doubled before the lookup. The names are copied in the order they are
        // returned, and no match gives an empty array.
        List<PlayerListItem> products = this.dbHandler.read(setSearchStringKorrekt(str));
        int rowCount = products.size();

        String[] item = new String[rowCount];
        int x = 0;

        for (PlayerListItem record : products) {
            item[x] = record.Name;
            x++;
        }

        return item;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, for example
     * O'Neil becomes O''Neil.
     */
    private String setSearchStringKorrekt(String value) {

        return value.replace("'", "''");
    }

}
