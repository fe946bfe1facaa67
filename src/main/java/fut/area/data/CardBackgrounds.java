/*
 * Builds the fixed catalogue of card background styles, each pairing a display name with its icon
 * and full-size drawable.
 */
package fut.area.data;

import fut.area.app.R;

import java.util.ArrayList;

public class CardBackgrounds {

	/**
	 * Returns a new list on every call, so a caller can change it without affecting other callers.
	 * The 22 entries keep the order written below, so index 0 is always Gold and the last is Tots
	 * Bronze.
	 */
	public ArrayList<Card> getAllCardBackgrounds() {
		final ArrayList<Card> cards = new ArrayList<Card>();

		// The arguments run name, icon drawable, background drawable, text color. Every entry in
		// this method passes -1 as the text color.
		cards.add(new Card("Gold", R.drawable.icon_goldrare, R.drawable.goldrare, -1));

		cards.add(new Card("Non Rare Gold", R.drawable.icon_gold, R.drawable.gold, -1));

		cards.add(new Card("Silver", R.drawable.icon_silberrare, R.drawable.silberrare, -1));

		cards.add(new Card("Non Rare Silver", R.drawable.icon_silber, R.drawable.silber, -1));

		cards.add(new Card("Bronze", R.drawable.icon_bronzerare, R.drawable.bronzerare, -1));

		cards.add(new Card("Non Rare Bronze", R.drawable.icon_bronze, R.drawable.bronze, -1));

		// The three Inform styles use the totw drawables, not drawables named after Inform.
		cards.add(new Card("Inform Gold", R.drawable.icon_totw_gold, R.drawable.totw_gold, -1));
		cards.add(new Card("Inform Silver", R.drawable.icon_totw_silver, R.drawable.totw_silver, -1));
		cards.add(new Card("Inform Bronze", R.drawable.icon_totw_bronze, R.drawable.totw_bronze, -1));

		cards.add(new Card("Toty", R.drawable.icon_toty, R.drawable.toty, -1));

		cards.add(new Card("Heros", R.drawable.icon_purple, R.drawable.purple, -1));

		cards.add(new Card("MOTM", R.drawable.icon_motm, R.drawable.motm, -1));

		cards.add(new Card("LEGEND", R.drawable.icon_legend, R.drawable.legend, -1));

		cards.add(new Card("Concept", R.drawable.icon_concept, R.drawable.concept, -1));
		cards.add(new Card("EA Sports", R.drawable.icon_easports, R.drawable.easports, -1));
		cards.add(new Card("Pro Player", R.drawable.icon_proplayer, R.drawable.proplayer, -1));

		cards.add(new Card("Green", R.drawable.icon_green, R.drawable.green, -1));
		cards.add(new Card("Pink", R.drawable.icon_pink, R.drawable.pink, -1));
		cards.add(new Card("Blue Green", R.drawable.icon_blue_green, R.drawable.blue_green, -1));

		cards.add(new Card("Tots Gold", R.drawable.icon_gold_tots, R.drawable.gold_tots, -1));
		cards.add(new Card("Tots Silver", R.drawable.icon_silver_tots, R.drawable.silver_tots, -1));
		cards.add(new Card("Tots Bronze", R.drawable.icon_bronze_tots, R.drawable.bronze_tots, -1));

		return cards;
	}
}
