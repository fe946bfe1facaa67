/*
 * Lets the user pick a card background from a spinner and shows it in a custom view with a star
 * drawn over it and transparent circles cut wherever the user touches. A spinner selection decodes
 * the chosen card's resource into touchView.bitmap and repaints. Touch events store the last point
 * and repaint too. onDraw paints the background, then draws the star and a circle into the
 * offscreen bitmapTrans and lays that bitmap on top.
 */
package fut.area.app;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import fut.area.controls.CardBackgroudAdapter;
import fut.area.controls.NewsAdapter;
import fut.area.data.Card;
import fut.area.data.CardBackgrounds;
import fut.area.data.DatabaseHandler;

public class CardCreatorImageEditFragment extends Fragment {

	private NewsAdapter adapter;
	private View rootView = null;
	private DatabaseHandler dbHandler;
	/**
	 * "Eng" unless AreaActivity.localeBez is "de", in which case the constructor sets "Ger".
	 */
	private String LANGUAGE = "Eng";

	public CardCreatorImageEditFragment() {
		if (AreaActivity.localeBez.equals("de")) {
			LANGUAGE = "Ger";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The screen is built in code, with no layout: the touch view under a spinner whose card
		// background it draws.
		final TouchView touchView = new TouchView(getActivity());
		Spinner cards = new Spinner(getActivity());
		cards.setAdapter(new CardBackgroudAdapter(getActivity(), R.layout.listrow_card, new CardBackgrounds().getAllCardBackgrounds()));
		cards.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Decodes the chosen card's resource as the new background; invalidate makes the
				// view call onDraw with it.
				touchView.bitmap = BitmapFactory.decodeResource(getResources(), ((Card) parent.getItemAtPosition(position)).resourceID);
				touchView.invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(cards);
		layout.addView(touchView);
		return layout;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Hides the first item of the activity's menu while this screen is shown.
		menu.getItem(0).setVisible(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	    class TouchView extends View {

        /**
         * Starting at -100 keeps the radius-40 circle off the view until the first touch, since it
         * reaches only to -60.
         */
        int X=-100,Y=-100;
        /**
         * Field initializers run before the constructor body, so this bitmap already exists when
         * the constructor sizes bitmapTrans from it.
         */
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goldrare);


        Bitmap picture;
        Bitmap bitmapTrans;
        Canvas pcanvas;
        Paint pTouch;
        
	        public TouchView(Context context) {
	        super(context);
	        Bitmap newPicture = BitmapFactory.decodeResource(getResources(), R.drawable.star);
	        // The copy is mutable ARGB_8888, which eraseColor in onDraw requires.
	        picture = newPicture.copy(Bitmap.Config.ARGB_8888, true);
	        // The overlay keeps the size of this first background; a background picked later does
	        // not resize it.
	        bitmapTrans=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        // Everything drawn through pcanvas lands in bitmapTrans, not on the screen.
	        pcanvas = new Canvas(bitmapTrans);
	        // Paint that erases the overlay wherever the user touches
	        pTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
	        pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
	        pTouch.setColor(Color.TRANSPARENT );
	        pTouch.setAntiAlias(true);
	        pTouch.setColor(Color.TRANSPARENT);

	        }
	    
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Down and move both update the point, so dragging cuts a trail; other actions
                // keep the last point. Returning true keeps the view receiving the rest of the
                // gesture.
                switch (ev.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        X = (int) ev.getX();
                        Y = (int) ev.getY();
                        invalidate();
                        break;
                }
                return true;
            }
            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                super.onDraw(canvas);
                canvas.drawBitmap(bitmap, 0,0, null);
                // The star is drawn at (80, 130) inside the overlay.
                pcanvas.drawBitmap(picture, 80,130, null);
                // bitmapTrans is never cleared, so each circle stays and the cut-out area grows
                // with every move.
                pcanvas.drawCircle(X, Y, 40, pTouch);
                canvas.drawBitmap(bitmapTrans, 0,0, null);
                // Once erased, the star draws nothing on later calls; only the copy already
                // painted into bitmapTrans stays.
                picture.eraseColor(Color.TRANSPARENT);
                Canvas c = new Canvas(bitmapTrans);
                c.drawBitmap(bitmapTrans, 0, 0, null);
            }
    }

}
