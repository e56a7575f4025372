package com.selsaren.easysearchtool.fast.model;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * One launchable app with the search forms of its label. Each label character is one word: a
 * Chinese character gives its pinyin, any other character stands for itself. "No value" is the
 * literal "" (the match algorithms compare with !=).
 */
public class AppInfo {
	/**
	 * The index is the letter minus 'a', giving the phone keypad digit: a, b, c map to 2, s maps
	 * to 7, and z maps to 9.
	 */
	private static final String T9_LETTERS = "22233344455566677778889999";
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		// These settings make readings lowercase, without tones, and with ü written as v (lü
		// becomes lv). Readings are then only the letters a to z, which T9_LETTERS covers.
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private final String packageName;
	private final String className;
	private final String label;
	private final String initials;
	private final String fullName;
	private final Drawable icon;
	/**
	 * This field is package-private so that AppInfoList's comparator can read it directly.
	 */
	int launchCount;

	public AppInfo(String packageName, String className, String label, Drawable icon, int launchCount) {
		this.packageName = packageName;
		this.className = className;
		this.label = label;
		this.icon = asBitmap(icon);
		this.launchCount = launchCount;
		StringBuilder initials = new StringBuilder();
		StringBuilder fullName = new StringBuilder();
		// One output character per label character, for example: "微信" gives initials "wx" and full
		// name "WeiXin". "Maps" gives "maps" and "MAPS".
		for (char c : label.toCharArray()) {
			String pinyin = pinyinOf(c);
			if (pinyin == null) {
				initials.append(Character.toLowerCase(c));
				fullName.append(Character.toUpperCase(c));
			} else {
				initials.append(pinyin.charAt(0));
				fullName.append(Character.toUpperCase(pinyin.charAt(0))).append(pinyin.substring(1));
			}
		}
		// orEmpty returns the literal "" for an empty label, which is what the == "" check in toT9
		// relies on.
		this.initials = orEmpty(initials.toString());
		this.fullName = orEmpty(fullName.toString());
	}

	/** The icon as a BitmapDrawable (the shortcut action takes its bitmap). */
	private static Drawable asBitmap(Drawable icon) {
		if (icon == null || icon instanceof BitmapDrawable) {
			return icon;
		}
		// Drawables without an intrinsic size report -1. They are drawn at 96 x 96 pixels instead.
		int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
		int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, width, height);
		icon.draw(new Canvas(bitmap));
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	private static String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// Returns null for a character with no reading. For a character with several readings,
			// only the first one is used.
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// This format is a valid combination, so this branch is not expected. It is treated
			// like "no pinyin".
			return null;
		}
	}

	private static String orEmpty(String s) {
		return s.length() == 0 ? "" : s;
	}

	/** Letters become their T9 key digit; other characters stay as they are, so indexes align. */
	private static String toT9(String s) {
		// A reference comparison is enough here because initials and fullName hold the literal ""
		// when they are empty.
		if (s == "") {
			return "";
		}
		StringBuilder digits = new StringBuilder();
		for (char c : s.toLowerCase().toCharArray()) {
			// Non-letters pass through unchanged, so the result keeps the same indexes as the
			// input: "WeiXin" gives "934946".
			digits.append(c >= 'a' && c <= 'z' ? T9_LETTERS.charAt(c - 'a') : c);
		}
		return digits.toString();
	}

	/** Umlauts written out (ä→ae ...), or null when the text has none. */
	private static String convertUmlauts(String s) {
		String converted = s.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")
				.replace("Ä", "Ae").replace("Ö", "Oe").replace("Ü", "Ue").replace("ß", "ss");
		// Returns null rather than an equal string, so callers can tell that no alternate form
		// exists. "Büro" gives "Buero".
		return converted.equals(s) ? null : converted;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public int getLaunchCount() {
		return launchCount;
	}

	/**
	 * This changes the count in memory only; SearchActivity saves the list right after calling it.
	 */
	public void countLaunch() {
		launchCount++;
	}

	/** Lowercase initials, one per label character. */
	public String getPinyinInitials() {
		return initials;
	}

	/** Full pinyin, each word starting with a capital (微信 → WeiXin). */
	public String getPinyinFullName() {
		return fullName;
	}

	public String getAppShortNameByNumber() {
		return toT9(initials);
	}

	public String getAppNameByNumber() {
		return toT9(fullName);
	}

	public String getAlternateLabel() {
		return convertUmlauts(label);
	}

	public String getAlternatePackageName() {
		return convertUmlauts(packageName);
	}

	public Intent getIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(packageName, className);
		// NEW_TASK lets this intent be started from a non-activity context. RESET_TASK_IF_NEEDED
		// makes an existing task open as a launcher would open it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	public Drawable getIcon() {
		return icon;
	}
}
