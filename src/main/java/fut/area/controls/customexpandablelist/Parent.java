package fut.area.controls.customexpandablelist;

import java.util.ArrayList;

/**
 * One group of the filter tree: its name, its shown text, its children, and whether it is ticked
 * and expanded.
 */
public class Parent
{
	private String name;
	private String bez;
	private ArrayList<Child> children;
	private boolean checked;
	private boolean expanded;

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

	public ArrayList<Child> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Child> children) {
		this.children = children;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
