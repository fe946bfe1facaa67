/*
 * Shows a player's recorded price ranges as line charts, one per console, read once from the local
 * database when the view is built. onCreateView loads all of the player's price-range rows into
 * pr. addGraphs then checks each console against both pr and the platform selected in
 * AreaActivity, and either charts it with createGraph or removes its plot view. Each chart gets a
 * min and a max series from loadPriceHist, which also extends both series to the current time. If
 * all three plots are removed, a centered no-data text takes their place, and the player id and
 * name survive recreation through the saved-state bundle.
 */
package fut.area.app;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYStepMode;

import fut.area.data.DatabaseHandler;
import fut.area.model.PriceRange;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PriceHistoryFragment extends Fragment {
	static final int NONE = 0;
	static final int ONE_FINGER_DRAG = 1;
	static final int TWO_FINGERS_DRAG = 2;
	private DatabaseHandler dbHandler;
	float distBetweenFingers;
	PointF firstFinger;
	private XYPlot psPlot;
	private XYPlot xboxPlot;
	private XYPlot pcPlot;
	private View rootView = null;	
	int mode = NONE;
	private int PlayerID;
	private String Name;
	private ArrayList<PriceRange> pr;
	
	/**
	 * Used by the platform when it recreates the screen; the player comes back from the saved state.
	 */
	public PriceHistoryFragment()
	{
	}

	/**
	 * PlayerID selects the rows read in onCreateView, and name goes into every chart title.
	 */
	public PriceHistoryFragment(int playerID, String name)
	{
		PlayerID = playerID;
		Name = name;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			rootView = inflater.inflate(R.layout.fragment_pricehistory, null);
			dbHandler = new DatabaseHandler(getActivity());
			// pr must be filled before addGraphs, since isPriceForConsoleOk, createGraph and
			// loadPriceHist all read it.
			pr = dbHandler.readPlayerPriceRange(PlayerID);
		
			addGraphs();
			
	        return rootView;

	}
	
	
	private void addGraphs() {
		// Counts removed plots; reaching 3 means no console could be charted.
		int noGraph=0;

		// A console is charted only when it has at least one price row and the selected platform
		// id is either that console's id or 4, which covers all three consoles.
		if ((isPriceForConsoleOk(1) && (AreaActivity.PLATTFORM_ID==1 || AreaActivity.PLATTFORM_ID == 4)))
				{
					createGraph(psPlot, "PS", R.id.psPlot, 1);				
				} else 
				{
					setInvisible(R.id.psPlot, psPlot);
					noGraph++;
				}
		
		if ((isPriceForConsoleOk(2) && (AreaActivity.PLATTFORM_ID == 2 || AreaActivity.PLATTFORM_ID == 4)))
				{
					createGraph(xboxPlot, "XBox",  R.id.xboxPlot, 2);
				} else 
				{
					setInvisible(R.id.xboxPlot, xboxPlot);
					noGraph++;
				}
		
		if ((isPriceForConsoleOk(3) && (AreaActivity.PLATTFORM_ID == 3 || AreaActivity.PLATTFORM_ID == 4)))
				{
					createGraph(pcPlot, "PC",  R.id.pcPlot, 3);
				} else 
				{
					setInvisible(R.id.pcPlot, pcPlot); 
					noGraph++;
				}
		
		if (noGraph==3)
			addTextNoData();
	
	}
	
	/**
	 * Linear scan over pr that returns false for an empty list, so a console is only charted when
	 * it has at least one row, which loadPriceHist depends on.
	 */
	private boolean isPriceForConsoleOk(int PlattFormID)
	{
		//if there is at least 1 price for the Plattform => return true
		for(PriceRange p : pr)
		{
			if(p.PlattFormID == PlattFormID) return true;
		}
		
		return false;
	}
	
	@Override
    public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Removes the plot with the given id from the container layout so it takes no space; only the
	 * id is used to find it.
	 */
	private void setInvisible(int id, XYPlot plot)
	{	
		XYPlot plot1 = (XYPlot) rootView.findViewById(id);
		LinearLayout v = (LinearLayout) rootView.findViewById(R.id.view);
		v.removeView(plot1); 
	}
	
	private void addTextNoData()
	{
		LinearLayout v = (LinearLayout) rootView.findViewById(R.id.view);
		TextView tv = new TextView(getActivity());
		tv.setText(R.string.no_data);
		tv.setGravity(Gravity.CENTER);
		
		v.addView(tv);
	}
	
    private static final int SERIES_SIZE = 200; // number of data points in a generated series
	/**
	 * Looks the plot up by id, styles it black on white, adds the console's min and max series and
	 * fixes the y range around them. The plot parameter is overwritten by the looked-up view, so
	 * the caller's reference is not changed.
	 */
	private void createGraph(XYPlot plot, String Titel, int id, int plattformId)
	{
		
		plot = (XYPlot) rootView.findViewById(id);
		
		plot.setTitle(Titel);
		plot.getTitleWidget().setText(Titel + " - " + Name);
		plot.getTitleWidget().getLabelPaint().setColor(Color.BLACK);
		plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
		plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
		plot.getLegendWidget().getTextPaint().setColor(Color.BLACK);
		plot.getBorderPaint().setColor(Color.WHITE);				
		plot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.BLACK);
		plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
		plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
		plot.getBackgroundPaint().setColor(Color.WHITE);
		plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
		plot.getBorderPaint().setColor(Color.WHITE);
		plot.setBorderPaint(null);
		plot.setPlotMargins(0, 0, 0, 0);
		// Range labels are whole numbers with no grouping separators.
		plot.getGraphWidget().setRangeValueFormat(
				new DecimalFormat("###############"));
		
		// Domain values are epoch milliseconds from loadPriceHist and are shown as day-month-year;
		// parsing is not supported and returns null.
		plot.setDomainValueFormat(new Format() {
			private SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd-MM-yyyy");
			
			@Override
			public StringBuffer format(Object object, StringBuffer buffer,
					FieldPosition field) {
				long timestamp = ((Number) object).longValue();
				Date date = new Date(timestamp);
				
				return dateFormat.format(date, buffer, field);
			
			}
		

			@Override
			public Object parseObject(String string, ParsePosition position) {
				return null;
			}
		});
		
		// create the min and max price range series:
		SimpleXYSeries[] series = new SimpleXYSeries[2];
		series[0] = new SimpleXYSeries("min. " + getString(R.string.pricerange));
		loadPriceHist(series[0], true, plattformId);
		series[1] = new SimpleXYSeries("max. " + getString(R.string.pricerange));
		loadPriceHist(series[1], false, plattformId);

		LineAndPointFormatter formatter1 = new LineAndPointFormatter(
				Color.rgb(0, 200, 0), Color.rgb(0, 100, 0), Color.BLUE, null);
		formatter1.setPointLabelFormatter(new PointLabelFormatter());
		formatter1.configure(getActivity(), R.xml.line_point_formatter_with_plf1);
		// Scales a 10-pixel size at 160 dpi by screen density using integer math; for example,
		// densityDpi 480 gives 4800 / 160 = 30.
		formatter1.getPointLabelFormatter().getTextPaint().setTextSize((AreaActivity.metrics.densityDpi *10)/ 160);
		formatter1.getPointLabelFormatter().getTextPaint().setTextAlign(Paint.Align.LEFT );
		formatter1.getPointLabelFormatter().getTextPaint().setTextScaleX(0.5f);
		
		LineAndPointFormatter formatter2 = new LineAndPointFormatter(Color.rgb(0, 200, 0), Color.rgb(0, 100, 0), Color.BLUE, null);
		formatter2.setPointLabelFormatter(new PointLabelFormatter());
		formatter2.configure(getActivity(), R.xml.line_min_price_range);
		formatter2.getPointLabelFormatter().getTextPaint().setTextSize((AreaActivity.metrics.densityDpi *10)/ 160);
		formatter2.getPointLabelFormatter().getTextPaint().setTextAlign(Paint.Align.LEFT );
		formatter2.getPointLabelFormatter().getTextPaint().setTextScaleX(0.5f);

		// Both axes get as many subdivisions as the min series has points, which is one per stored
		// row for this console plus the point for now.
		plot.setDomainStep(XYStepMode.SUBDIVIDE, series[0].size());
		
		plot.setRangeStep(XYStepMode.SUBDIVIDE, series[0].size());
		
		plot.setBackgroundColor(Color.WHITE);
		plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
		plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);

		plot.getLayoutManager().remove(plot.getDomainLabelWidget());
		plot.getLayoutManager().remove(plot.getRangeLabelWidget());
		plot.addSeries(series[1], formatter1);
		plot.addSeries(series[0], formatter2);
		
		// Bounds come from the series just added, then are padded by 100000 on each side with the
		// lower bound clamped at 0; for example, min 80000 and max 250000 give a fixed range of 0
		// to 350000.
		plot.calculateMinMaxVals();
		int minY = plot.getCalculatedMinY().intValue() - 100000;
		if(minY < 0)
			minY = 0; 
		  
		plot.setTicksPerRangeLabel(1);
		plot.setTicksPerDomainLabel(1);
		plot.getGraphWidget().setDomainLabelOrientation(-45f);
		plot.setRangeTopMax(plot.getCalculatedMaxY().intValue() + 100000);
		plot.setRangeTopMin(minY);
		plot.setRangeBoundaries(minY, plot.getCalculatedMaxY().intValue() + 100000, BoundaryMode.FIXED);
		plot.redraw();
	}
	
	boolean stopThread = false;
	
	@Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);

		}
	  
	  @Override
	  public void onPrepareOptionsMenu(Menu menu) {
		  // Hides the first item of the options menu while this screen shows, so the menu must
		  // hold at least one item.
		  menu.getItem(0).setVisible(false);
	  }
	 
	  
	  /**
	   * The no-argument constructor leaves PlayerID and Name unset, so they are restored from the
	   * bundle here; setHasOptionsMenu is what makes onPrepareOptionsMenu get called.
	   */
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);        
	        setHasOptionsMenu(true);
	        if (savedInstanceState != null) {
	        	PlayerID = savedInstanceState.getInt("PlayerID");
	        	Name = savedInstanceState.getString("Name");
	        }
	    }

	  @Override
	  public void onSaveInstanceState(Bundle outState) {
		  super.onSaveInstanceState(outState);
		  // Keys must match the ones read in onCreate.
		  outState.putInt("PlayerID", PlayerID);
		  outState.putString("Name", Name);
	  }

	/**
	 * Appends one point per matching row in list order, with the row time as x and its min or max
	 * price as y. j ends at the last matching row, and a final point repeats that row's price at
	 * the current time so the line reaches today. For example, with matching rows at indices 0 and
	 * 2, j becomes 2. addGraphs only calls this after isPriceForConsoleOk found a row, so pr is
	 * not empty here.
	 */
	private void loadPriceHist(SimpleXYSeries series, boolean isMinRange,
			int PlattFormID) {
		int j = 0;
		for (int i = 0; i < pr.size(); i++) {
			//add every price-range for assigned plattform
			if (isMinRange && PlattFormID == pr.get(i).PlattFormID)
			{
				series.addLast(pr.get(i).Dtm.getTime(), pr.get(i).MinPrRange);
				j = i;
			}
			else
				if (!isMinRange && PlattFormID == pr.get(i).PlattFormID)
				{
					series.addLast(pr.get(i).Dtm.getTime(), pr.get(i).MaxPrRange);
					j = i;
				}
		}
		//add price range for current timestamp
		long time = System.currentTimeMillis();
		// Checks the platform again because j stays 0 when nothing matched; in that case no
		// closing point is added.
		if (isMinRange && PlattFormID == pr.get(j).PlattFormID)
			series.addLast(time, pr.get(j).MinPrRange);
		else
			if (!isMinRange && PlattFormID == pr.get(j).PlattFormID)
			series.addLast(time, pr.get(j).MaxPrRange);
		
	}
	 
	/**
	 * Adds SERIES_SIZE points with x from 0 to 199 and random y in [0, max), so max must be
	 * positive.
	 */
	private void populateSeries(SimpleXYSeries series, int max) {
		Random r = new Random();
		for (int i = 0; i < SERIES_SIZE; i++) {
			series.addLast(i, r.nextInt(max));
		}
	}
	
	
}
