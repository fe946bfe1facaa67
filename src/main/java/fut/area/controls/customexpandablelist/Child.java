/*
 * Holds one filter of the search tree as a plain bean: its identifying texts and column are set
 * once, and the user's entries (text, range, spinner position, star rating) change as the user
 * edits. clearAllValues resets only those entries.
 */
package fut.area.controls.customexpandablelist;

/**
 * One filter of the tree: its name, its shown text, the column it filters and the values the user
 * entered. The text values start empty.
 */
public class Child
{
	private String name;
	private String bez;
	private String colmumnBez;
	private int colmumnIdValue;
	/**
	 * The text entries start as empty strings rather than null, so readers can test them with
	 * isEmpty or equals without a null check.
	 */
	private String editText = "";
	private String valueFrom = "";
	private String valueTo = "";
	private int spinnerPos;
	private float ratingStar;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBez() {
		return bez;
	}

	public void setBez(String bez) {
		this.bez = bez;
	}

	public String getColmumnBez() {
		return colmumnBez;
	}

	public void setColmumnBez(String colmumnBez) {
		this.colmumnBez = colmumnBez;
	}

	public void setColmumnIdValue(int colmumnIdValue) {
		this.colmumnIdValue = colmumnIdValue;
	}

	public String getEditText() {
		return editText;
	}

	public void setEditText(String editText) {
		this.editText = editText;
	}

	public String getValueFrom() {
		return valueFrom;
	}

	public void setValueFrom(String valueFrom) {
		this.valueFrom = valueFrom;
	}

	public String getValueTo() {
		return valueTo;
	}

	public void setValueTo(String valueTo) {
		this.valueTo = valueTo;
	}

	public int getSpinnerPos() {
		return spinnerPos;
	}

	public void setSpinnerPos(int spinnerPos) {
		this.spinnerPos = spinnerPos;
	}

	public float getRatingStar() {
		return ratingStar;
	}

	public void setRatingStar(float ratingStar) {
		this.ratingStar = ratingStar;
	}

	/**
	 * Empties every value the user entered.
	 */
	public void clearAllValues() {
		// Each value is reset to the same default a new Child starts with, so a cleared filter
		// holds the same entries as a fresh one.
		editText = "";
		valueFrom = "";
		valueTo = "";
		spinnerPos = 0;
		ratingStar = 0;
	}
}
