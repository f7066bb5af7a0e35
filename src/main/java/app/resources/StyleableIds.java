/*
 * Holds public integer constants only: three mode values, two flag values and seven int arrays of
 * fixed length, grouped by name. No method here reads or builds them, and some values appear in
 * more than one array; for example, groups A and L share their first element.
 */
package app.resources;

public final class StyleableIds
{

	public static final int modeZero = 0;

	public static final int modeOne = 1;

	public static final int modeTwo = 2;

	public static final int flagOff = 0;

	public static final int flagOn = 1;

	public static final int[] attrsGroupA = {16843173, 16843551, 16844359, 2130968634, 2130969170};

	public static final int[] attrsGroupB = {2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069};

	public static final int[] attrsGroupC = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969061, 2130969070, 2130969071, 2130969072,
			2130969759};

	public static final int[] attrsGroupD = {16842755, 16842960, 16842961};

	public static final int[] attrsGroupH = {16842755, 16842961};

	public static final int[] attrsGroupK = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051};

	public static final int[] attrsGroupL = {16843173, 16844052};
}
