/*
 * Builds the groups and entries for the player filter list. The first three groups are fixed:
 * general, player properties and price range. Each of their children names the SQL column it
 * filters on. Attribute rows read through DatabaseHandler are then turned into further groups, one
 * for each run of consecutive rows sharing a Typ. Name columns get an Eng or Ger suffix, chosen
 * once in the constructor from AreaActivity.localeBez.
 */
package fut.area.data;

import android.content.Context;

import fut.area.app.AreaActivity;
import fut.area.app.R;
import fut.area.controls.customexpandablelist.Child;
import fut.area.controls.customexpandablelist.Parent;
import fut.area.tables.TblAttributes;

import java.util.ArrayList;

public class DataReader {
	private DatabaseHandler dbHandler;
	/**
	 * Appended to name columns, so "TblNation.Bez" becomes "TblNation.BezEng", or
	 * "TblNation.BezGer" when the locale is exactly "de".
	 */
	private String LANGUAGE = "Eng";
	private Context context;

	public DataReader(final Context context) {
		this.context = context;
		this.dbHandler = new DatabaseHandler(context);
		if (AreaActivity.localeBez.equals("de")) {
			LANGUAGE = "Ger";
		}
	}

	/**
	 * The result order is general, player properties, price range, then the attribute groups in
	 * the order readAttribute returns them.
	 */
	public ArrayList<Parent> readRatingValues() {

		final ArrayList<Parent> list = new ArrayList<Parent>();

		final ArrayList<TblAttributes> items = dbHandler.readAttribute();

		// groupName starts empty, so the first attribute opens a new group unless its Typ is "".
		// An attribute whose Typ is "" is added to the price range group, which parent still
		// points to. A null Typ opens a group with a null name.
		String groupName = "";
		Parent parent = new Parent();

		{
			// General properties
			parent.setName(context.getString(R.string.general));
			parent.setBez(context.getString(R.string.general));
			parent.setChildren(new ArrayList<Child>());
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.level));
				child.setBez(context.getString(R.string.level) + ":");
				// Fixed children carry a table-qualified column name and no id value.
				child.setColmumnBez("TblPlayer.Color");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.position));
				child.setBez(context.getString(R.string.position) + ":");
				child.setColmumnBez("TblPlayer.PositionEng");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.nation));
				child.setBez(context.getString(R.string.nation) + ":");
				child.setColmumnBez("TblNation.Bez" + LANGUAGE);
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.liga));
				child.setBez(context.getString(R.string.liga) + ":");
				child.setColmumnBez("TblLiga.Bez" + LANGUAGE);
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.verein));
				child.setBez(context.getString(R.string.verein) + ":");
				child.setColmumnBez("TblVerein.Bez" + LANGUAGE);
				parent.getChildren().add(child);
			}
			list.add(parent);
		}
		
		{
			// Spezial Player Properties
			parent = new Parent();
			parent.setName(context.getString(R.string.playerproperties));
			parent.setBez(context.getString(R.string.playerproperties));
			parent.setChildren(new ArrayList<Child>());
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.workrating_offensiv));
				child.setBez(context.getString(R.string.workrating_offensiv) + ":");
				child.setColmumnBez("TblPlayer.WrOff");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.workrating_defensiv));
				child.setBez(context.getString(R.string.workrating_defensiv) + ":");
				child.setColmumnBez("TblPlayer.WrDef");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.skillmoves));
				child.setBez(context.getString(R.string.skillmoves) + ":");
				child.setColmumnBez("TblPlayer.Skill");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.weakfoot));
				child.setBez(context.getString(R.string.weakfoot) + ":");
				child.setColmumnBez("TblPlayer.WeakFoot");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.foot));
				child.setBez(context.getString(R.string.foot) + ":");
				child.setColmumnBez("TblPlayer.PreferredFoot");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.age));
				child.setBez(context.getString(R.string.age) + ":");
				child.setColmumnBez("TblPlayer.Birthdate");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.height));
				child.setBez(context.getString(R.string.height) + ":");
				child.setColmumnBez("TblPlayer.Height");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.weight));
				child.setBez(context.getString(R.string.weight) + ":");
				child.setColmumnBez("TblPlayer.Weight");
				parent.getChildren().add(child);
			}
			list.add(parent);
		}
		
		{
			// Price range
			parent = new Parent();
			parent.setName(context.getString(R.string.group_price));
			parent.setBez(context.getString(R.string.group_price));
			parent.setChildren(new ArrayList<Child>());
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.pricerange));
				// Both price children share the same name and differ only in the min./max. label
				// and in their column.
				child.setBez("min. " + context.getString(R.string.pricerange) + ":");
				child.setColmumnBez("TblCardPrice.MinPrRange");
				parent.getChildren().add(child);
			}
			{
				final Child child = new Child();
				child.setName(context.getString(R.string.pricerange));
				child.setBez("max. " + context.getString(R.string.pricerange) + ":");
				child.setColmumnBez("TblCardPrice.MaxPrRange");
				parent.getChildren().add(child);
			}

			list.add(parent);
		}

		// Stays false until the first attribute group is opened, so the price range group already
		// in the list is not added again.
		boolean addParent = false;

		for (final TblAttributes itemValue : items) {

			// Grouping follows consecutive runs only. Typ values A, A, B, A give three groups: A
			// with two children, B with one, and A again with one.
			if (!groupName.equals(itemValue.Typ)) {
				if (addParent)
					list.add(parent);
				parent = new Parent();
				groupName = itemValue.Typ;
				parent.setName(groupName);
				parent.setBez(groupName);
				parent.setChildren(new ArrayList<Child>());
				addParent = true;
			}

			final Child child = new Child();
			child.setName(itemValue.Bez);
			child.setBez(itemValue.Bez);
			// Attribute children carry the attribute id as their value and an unqualified column,
			// "BezEng" or "BezGer".
			child.setColmumnIdValue(itemValue.AttributeId);
			child.setColmumnBez("Bez" + LANGUAGE);
			parent.getChildren().add(child);
		}

		// Adds the last open group. With no attribute rows, the list holds only the three fixed
		// groups.
		if (addParent)
			list.add(parent);
		return list;
	}
}
