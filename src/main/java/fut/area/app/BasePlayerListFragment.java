/*
 * Shows the players of one team in a list, with a team spinner to switch teams, a sort spinner to
 * reorder them, and menu actions for the players marked as selected. onActivityCreated reads the
 * team names and the starting team from DatabaseHandler. Each loadTeam call then replaces the
 * shared team list, sorts it by the remembered sortPos and rebuilds the adapter through
 * refreshTeamList. Tapping a row opens PlayerFragment; the compare button opens
 * PlayerCompareFragment or, when getPlayersBack is set, fills that list and goes back.
 * onCreateView must run before onActivityCreated, which reads rootView and creates dbHandler.
 */
package fut.area.app;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import fut.area.advertsing.AdMobber;
import fut.area.controls.CustomSortSpinner;
import fut.area.controls.customexpandablelist.ExpandableListAdapter;
import fut.area.controls.customexpandablelist.Parent;
import fut.area.data.DataReader;
import fut.area.data.DatabaseHandler;
import fut.area.model.Player;
import fut.area.model.PlayerAdapter;
import fut.area.model.sort.SortingPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Fragment -> listet die Mannschaft in einer ListView, per Auswahlbox (Spinner)
 */
@TargetApi(13)
public class  BasePlayerListFragment extends Fragment{

    ExpandableListView lv;
    List<Player> list;
    ExpandableListAdapter mAdapter = null;
    private DataReader data;
    private DatabaseHandler dbHandler;
    private Spinner      spTeams;
    protected ProgressDialog progressDialog;
    private CustomSortSpinner spSorting;
    /**
     * Starts as "Eng" and is switched to "Ger" in onCreate when AreaActivity.localeBez is "de".
     */
    private String LANGUAGE = "Eng";
    /**
     * Zero means no team was given; onActivityCreated then replaces it with
     * dbHandler.getMaxTeamID().
     */
    private int teamId = 0;
    private ListView lvPlayers;
    /**
     * Players now shown, replaced on every loadTeam and sorted in place; the row click, the sort
     * listener and the menu actions all read this same list.
     */
    private List<Player> team;
    /**
     * Last sort spinner position, so a team loaded later is shown in the order the user already
     * picked.
     */
    protected int sortPos = 0;
    public ArrayAdapter<String> myAdapter;
    View rootView;
    private AdView ad;
    private AdMobber mob;
    /**
     * When non-null, the compare button adds the selected players to this list and pops the back
     * stack instead of opening a new compare screen.
     */
    private List<Player> getPlayersBack;
    /**
     * Konstruktor ohne Parameter
     */
    public BasePlayerListFragment(){

    }

    /**
     * Konstruktor mit Parameter
     * @param teamId
     */
    public BasePlayerListFragment(int teamId){
        // A non-zero id picks the team shown first; the parameterless constructor leaves it at 0
        // so the highest team id is used.
        this.teamId = teamId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        AreaActivity.mTitle     = getString(R.string.title_teams);
        if (AreaActivity.localeBez.equals("de")){
            LANGUAGE = "Ger";
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Any exception here ends the method silently, so the menu steps after the failing call
        // are skipped.
        try{
            if (menu.findItem(R.id.menubtn)!=null){
                menu.findItem(R.id.menubtn).setTitle(getString(R.string.btn_menu_compare));
            }
            menu.findItem(R.id.menubtn).setIcon(R.drawable.compare);
            if (menu.findItem(R.id.menubtn_addplayerdesire)!=null){
                menu.findItem(R.id.menubtn_addplayerdesire).setVisible(true);
            }
        }catch (Exception ex){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teamplayer_layout, null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout);
        mob = new AdMobber();
        // createBanner may return null, in which case the layout gets no banner; otherwise it goes
        // in at index 0, above the other children.
        ad = mob.createBanner(getActivity());
        if (ad != null){
            layout.addView(ad, 0);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed with the view; onCreateView makes a new one.
        if (mob!=null){
            mob = null;
        }

        if (ad!=null){
            // Releases the banner's resources before the reference is dropped with the old view.
            ad.destroy();
            ad=null;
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
        try{
            // dbHandler is created here, so loadTeam and both listeners can only work once this
            // method has run.
            dbHandler = new DatabaseHandler(getActivity());
            spTeams = (Spinner) rootView.findViewById(R.id.spTeams);
            spSorting = (CustomSortSpinner) rootView.findViewById(R.id.spSortings);
            spSorting.setOnItemSelectedListener(new OnItemSelectedListenerSorting());
            // Reads the highest team id, used only when no team id was passed to the constructor.
            int teamIdTmp = dbHandler.getMaxTeamID();
            if (teamId==0){
                this.teamId = teamIdTmp;
            }
            String selectedTeam = dbHandler.getTeamBez(teamId);
            List<String> teams = dbHandler.readTeamNamen();
            myAdapter = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_dropdown_item_1line, teams);
            spTeams.setAdapter(myAdapter);
            // Finds the spinner row whose name equals the selected team's name; if none matches,
            // pos stays 0 and the first team is shown as selected. With teams ["A","B","C"] and
            // selectedTeam "B", pos becomes 1.
            int pos = 0;
            for (int i = 0; i < teams.size(); i++){
                if (teams.get(i).equals(selectedTeam)){
                    pos = i;
                    break;
                }
            }
            spTeams.setSelection(pos);
            spTeams.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    loadTeam((String) parent.getItemAtPosition(position));
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            lvPlayers = (ListView) rootView.findViewById(R.id.lvPlayers);
            lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When the first row holds the no_player_added text, the list has no real
                    // players and a tap does nothing.
                    Object tmp = parent.getItemAtPosition(0);
                    if (tmp.equals(getString(R.string.no_player_added))){
                    }
                    else{
                        // The team row gives only a name, so the database is searched by it and
                        // the exact name match is moved to the front. With results [X, Y, Z] and Y
                        // matching, the list becomes [Y, X, Z] and pos is 0. With no match, pos
                        // ends at the list size.
                        List<Player> palyers = dbHandler.searchPlayerOverEaId(team.get(position).Name);
                        int pos = 0;
                        for (Player player:palyers){
                            if (player.Name.equals(team.get(position).Name)){
                                palyers.remove(player);
                                palyers.add(0, player);
                                pos = 0;
                                // Leaving the loop at once after remove/add keeps the for-each
                                // from moving on over the changed list.
                                break;
                            }
                            pos++;
                        }
                        Fragment mFragment = new PlayerFragment(palyers, pos);
                        // Adding the transaction to the back stack lets the back key return to
                        // this team list.
                        getFragmentManager().beginTransaction().replace(R.id.container, mFragment, PlayerFragment.class.getName())
                                .addToBackStack(PlayerFragment.class.getName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                    }

                }
            });

            // Loads the starting team by id; team names are used only when the spinner reports a
            // selection.
            loadTeam(teamId);
        }
        catch(NullPointerException ex){
            ex.printStackTrace();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings does nothing and menubtn is handled here, both returning true. Any other
        // item goes to the base class, whose result is returned.
        int id = item.getItemId();
        boolean tmp = true;
        if (id == R.id.action_settings) {
        }
        else if (id == R.id.menubtn){
            if (getPlayersBack == null) {
                loadPlayerCompareFragment();
            }
            else{
                addPlayerToCompareFragment();
            }
        }
        else{
            if (id == R.id.menubtn_addplayerdesire){
               addallPlayerToDesire();
            }
            tmp = super.onOptionsItemSelected(item);
        }
        return tmp;
    }

    private void addallPlayerToDesire() {
        boolean addPlayerDesire = false;
        // Each player marked as selected is inserted with 0 for the three extra values. The toast
        // only appears when at least one was inserted.
        for (Player p:team){
            if (p.selected){
                dbHandler.insertPlayerToDesire(p.Id,0,0,0);
                addPlayerDesire = true;
            }
        }
        if (addPlayerDesire) {
            messageAddPlayerToDeisre();
        }
    }

    private void addPlayerToCompareFragment() {
        ArrayList<Player> tmpPlayers = new ArrayList<Player>();
        for (Player p:team){
            if (p.selected){
                // The selected players are added to the list the earlier screen passed in, so that
                // screen sees them after the pops below.
                getPlayersBack.add(p);
            }
        }
        // Two popBackStack calls undo the last two back-stack transactions, taking the user back
        // two screens.
        getActivity().getFragmentManager().popBackStack();
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Laden alle ausgewählten Spieler und zeigt sie im Vergleichsfragment
     */
    private void loadPlayerCompareFragment() {
        ArrayList<Player> tmpPlayers = new ArrayList<Player>();
        // Collects the selected players in the current sort order; with none selected only a toast
        // is shown.
        for (Player p:team){
            if (p.selected){
               tmpPlayers.add(p);
            }
        }
        if (tmpPlayers.size() > 0) {
            FragmentManager manager = getFragmentManager();
            // The compare screen starts at index 0, the first selected player.
            Fragment mFragment = new PlayerCompareFragment(tmpPlayers, 0);
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.container, mFragment, PlayerCompareFragment.class.getName());
            ft.addToBackStack(PlayerCompareFragment.class
                    .getName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
        else {
            messageNoPlayerFound();
        }
    }

    private void messageAddPlayerToDeisre(){
        CharSequence text = getString(R.string.message_add_desire);
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getActivity(), text, duration);
        toast.show();
    }


    private void loadTeam(String Teamname){
        team = dbHandler.getTeamPlayers(Teamname);
        // Sorting before the refresh keeps the order chosen in the sort spinner when the team
        // changes.
        SortingPlayer.Sorting(team, sortPos);
        refreshTeamList();
    }

    private void loadTeam(int Teamid){
        team = dbHandler.getTeamPlayers(Teamid);
        SortingPlayer.Sorting(team, sortPos);
        refreshTeamList();
    }

    protected void refreshTeamList() {
        // A new adapter is built over the same team list each time, so a re-sort or a new team is
        // shown at once.
        PlayerAdapter adapter = new PlayerAdapter(getActivity(),R.layout.listrow_player, team);
        lvPlayers.setAdapter(adapter);
    }


    public class OnItemSelectedListenerSorting implements AdapterView.OnItemSelectedListener {
        @Override
         public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Selections that come before the first team load are ignored; sortPos is only stored
            // once a list exists.
            if (team!=null){
                SortingPlayer.Sorting(team, pos);
                refreshTeamList();
                sortPos = pos;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            
        }
    }



    private String getPlattformIDS() {
        // Gives "1,2,3" while AreaActivity.PLATTFORM_ID is 0 or below, otherwise that single id,
        // for example "2" for 2.
        String ids = "1,2,3";
        if (AreaActivity.PLATTFORM_ID >0){
            ids = String.valueOf(AreaActivity.PLATTFORM_ID);
        }
        return ids;
    }

    /**
     * Laden einen einzelnen Spieler
     * @param playerName
     */
    private void loadPlayer(String playerName){
        // Same front-moving search as the row click: the exact name match goes to index 0 and pos
        // stays 0, or pos ends at the list size when nothing matches.
        List<Player> palyers = dbHandler.searchPlayerOverEaId(playerName);
        int pos = 0;
        for (Player player:palyers){
            if (player.Name.equals(playerName)){
                palyers.remove(player);
                palyers.add(0, player);
                pos = 0;
                break;
            }
            pos++;
        }
        // The detail screen opens only when something was found and no compare list is waiting;
        // otherwise the "not found" toast is shown.
        if (palyers.size() > 0 && getPlayersBack==null) {
            Fragment mFragment = new PlayerFragment(palyers, pos);
            getFragmentManager().beginTransaction().replace(R.id.container, mFragment, PlayerFragment.class.getName())
                    .addToBackStack(PlayerFragment.class.getName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }
        else{
            messageNoPlayerFound();
        }
    }

    private void messageNoPlayerFound(){
        // The text is a fixed English string, not a string resource, so it is not translated.
        CharSequence text = "No Player found!";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getActivity(), text, duration);
        toast.show();
    }

    private void loadItems(ArrayList<Parent> newParent){
        if (newParent != null){
            // The new parents are stored in the static AreaActivity.parents, so any other code
            // reading that field sees them too; a null argument leaves the list unchanged.
            AreaActivity.parents = newParent;
            mAdapter = new ExpandableListAdapter(getActivity(), AreaActivity.parents, getActivity());
            lv.setAdapter(mAdapter);
        }
    }

    private String setSearchStringKorrekt(String value){
        String erg = value;
        // Doubles each single quote, as an SQL string literal needs, so "O'Neil" becomes
        // "O''Neil".
        erg = erg.replace("'","''");
        return erg;
    }

    public class SearchDatabase extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The two true arguments make the dialog indeterminate and cancelable by the user.
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.search), getString(R.string.wait) + "...", true, true);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog opened in onPreExecute is closed before the list is redrawn.
            progressDialog.dismiss();
            // The list is a view, so it is filled here on the UI thread.
            refreshTeamList();
        }

        @Override
        protected Long doInBackground(Object... props) {
            // Reads players for the empty team name and sorts them by sortPos off the UI thread;
            // the null result is not used by onPostExecute.
            team = dbHandler.getTeamPlayers("");
            SortingPlayer.Sorting(team, sortPos);
            return null;
        }
    }



}
