/*
 * Turns one comma-separated settings line into six long counters, a lowercased network name and a
 * unit id; a short line or any failed parse leaves every field zero or empty.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

public class PlacementConfig {
	long displayLimit, chains, clickLimit, requestsBeforeFirst, showEvery, drawLimit;
	String network, unitId;

	/**
	 * Needs at least 8 comma-separated fields with spaces removed. Fields 0–5 must be numeric,
	 * otherwise everything is zero or empty. Example: "1, 2, 3, 4, 0, 5, ABC, x"
	 * gives showEvery 1 and network "abc".
	 */
	public PlacementConfig(String line) {
		// split drops trailing empty fields, so "1,2,3,4,5,6,net," yields 7 parts and takes the
		// zero branch.
		String[] parts = line.split(",");
		if (parts.length > 7) {
			if (isNumeric(parts[0].replace(" ", "")) && isNumeric(parts[1].replace(" ", ""))
					&& isNumeric(parts[2].replace(" ", "")) && isNumeric(parts[3].replace(" ", ""))
					&& isNumeric(parts[4].replace(" ", "")) && isNumeric(parts[5].replace(" ", ""))) {
				displayLimit = Long.parseLong(parts[0].replace(" ", ""));
				chains = Long.parseLong(parts[1].replace(" ", ""));
				clickLimit = Long.parseLong(parts[2].replace(" ", ""));
				requestsBeforeFirst = Long.parseLong(parts[3].replace(" ", ""));
				showEvery = Long.parseLong(parts[4].replace(" ", ""));
				// Clamps only parsed input: "0" or "-3" becomes 1, while both fallback branches
				// leave showEvery at 0.
				if (showEvery < 1)
					showEvery = 1;
				drawLimit = Long.parseLong(parts[5].replace(" ", ""));
				network = parts[6].replace(" ", "").toLowerCase();
				unitId = parts[7].replace(" ", "");
			} else {
				displayLimit = 0;
				chains = 0;
				clickLimit = 0;
				requestsBeforeFirst = 0;
				showEvery = 0;
				drawLimit = 0;
				network = "";
				unitId = "";
			}
		} else {
			displayLimit = 0;
			chains = 0;
			clickLimit = 0;
			requestsBeforeFirst = 0;
			showEvery = 0;
			drawLimit = 0;
			network = "";
			unitId = "";
		}
	}

	/**
	 * Accepts a leading sign ("-5" passes) but rejects anything outside long range, so an
	 * oversized count sends the constructor to its fallback.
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
