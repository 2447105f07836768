/*
 * Records one cell edit on a Sudoku (change type, row, column, old value, new value) and turns it
 * into a comma-separated string and back. fromSaveableString must read the fields in exactly the
 * order toSaveableString writes them, with the column before the row.
 */
package org.anddev.andsudoku.apk.util;

/**
 * Class representing a change on a Sudoku
 */
public class Change {
	private static String SPACER = ",";
	public enum ChangeType {ADD, FIX};

	protected ChangeType mType;
	protected int mRow;
	protected int mCol;
	protected int mValOld;
	protected int mValNew;


	/**
	 * Used only by fromSaveableString, which fills the fields directly after parsing.
	 */
	private Change(){
	}

	public Change(ChangeType aType, int aRow, int aCol, int aValOld,
			int aValNew) {
		super();
		this.mType = aType;
		this.mRow = aRow;
		this.mCol = aCol;
		this.mValOld = aValOld;
		this.mValNew = aValNew;
	}
	public ChangeType getType() {
		return mType;
	}

	public int getRow() {
		return mRow;
	}

	public int getCol() {
		return mCol;
	}

	public int getValOld() {
		return mValOld;
	}

	public int getValNew() {
		return mValNew;
	}

	public String toSaveableString(){
		StringBuilder sb = new StringBuilder();
		// The type is stored as its ordinal, so reordering ChangeType changes how saved strings
		// decode; ADD at row 2, column 5 from 0 to 7 gives "0,5,2,0,7,".
		sb.append(this.mType.ordinal()).append(SPACER);
		sb.append(this.mCol).append(SPACER);
		sb.append(this.mRow).append(SPACER);
		sb.append(this.mValOld).append(SPACER);
		sb.append(this.mValNew).append(SPACER);
		return sb.toString();
	}

	public static Change fromSaveableString(String in) {
		// split drops the trailing empty field, leaving five parts; fewer parts or a non-numeric
		// part makes the parsing below throw.
		String[] parts = in.split(SPACER);

		Change out = new Change();
		int i = 0;
		out.mType = ChangeType.values()[Integer.parseInt(parts[i++])];
		out.mCol = Integer.parseInt(parts[i++]);
		out.mRow = Integer.parseInt(parts[i++]);
		out.mValOld = Integer.parseInt(parts[i++]);
		out.mValNew = Integer.parseInt(parts[i++]);

		return out;
	}

}
