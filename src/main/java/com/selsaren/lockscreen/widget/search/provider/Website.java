package com.selsaren.lockscreen.widget.search.provider;

/**
 * One site of WebTbl: its shown name, the English name that picks an app to launch, its URL and its
 * icon ("dir/file.png", the file being under files/image/websites).
 */
public class Website {
	private String name;
	private String eng_name;
	private String site;
	private String pic;

	public Website(String name, String eng_name, String site, String pic) {
		this.name = name;
		this.eng_name = eng_name;
		this.site = site;
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public String getEng_name() {
		return eng_name;
	}

	public String getSite() {
		return site;
	}

	public String getPic() {
		return pic;
	}
}
