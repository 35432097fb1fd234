package com.hd.butterfly.wallpaper.best.wallpapers;

public class damp {
	long event, chains, dairy, handel, touch, folding;
	String tight, office;

	/**
	 * Needs at least 8 comma-separated fields with spaces removed. Fields 0–5 must be numeric,
	 * otherwise everything is zero or empty. Example: "1, 2, 3, 4, 0, 5, ABC, x"
	 * gives touch 1 and tight "abc".
	 */
	public damp(String line) {
		String[] parts = line.split(",");
		if (parts.length > 7) {
			if (isNumeric(parts[0].replace(" ", "")) && isNumeric(parts[1].replace(" ", ""))
					&& isNumeric(parts[2].replace(" ", "")) && isNumeric(parts[3].replace(" ", ""))
					&& isNumeric(parts[4].replace(" ", "")) && isNumeric(parts[5].replace(" ", ""))) {
				event = Long.parseLong(parts[0].replace(" ", ""));
				chains = Long.parseLong(parts[1].replace(" ", ""));
				dairy = Long.parseLong(parts[2].replace(" ", ""));
				handel = Long.parseLong(parts[3].replace(" ", ""));
				touch = Long.parseLong(parts[4].replace(" ", ""));
				if (touch < 1)
					touch = 1;
				folding = Long.parseLong(parts[5].replace(" ", ""));
				tight = parts[6].replace(" ", "").toLowerCase();
				office = parts[7].replace(" ", "");
			} else {
				event = 0;
				chains = 0;
				dairy = 0;
				handel = 0;
				touch = 0;
				folding = 0;
				tight = "";
				office = "";
			}
		} else {
			event = 0;
			chains = 0;
			dairy = 0;
			handel = 0;
			touch = 0;
			folding = 0;
			tight = "";
			office = "";
		}
	}

	/**
	 * Accepts a leading sign. Rejects an empty string and values outside the long range.
	 */
	public boolean isNumeric(String s) {
		try {
			Long.parseLong(s);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
}
