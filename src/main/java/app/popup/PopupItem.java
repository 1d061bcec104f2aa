/*
 * Holds one popup entry's settings as plain mutable fields with getters and setters. Nothing is
 * validated, so null strings and negative numbers are stored as given.
 */
package app.popup;

public class PopupItem{

	/**
	 * Fields are public, so callers can also set them directly without the setters.
	 */
	public int id;
	public int type;
	public String text;
	public int action;
	public String key;
	public String content;
	public int maxCount;
	public String icon;
	public int duration;
	public int order;

	public int getType(){
		return type;
	}

	public void setId(final int id){
		this.id = id;
	}

	public void setType(final int type){
		this.type = type;
	}

	public void setText(final String text){
		this.text = text;
	}

	public void setIcon(final String icon){
		this.icon = icon;
	}

	public void setOrder(final int order){
		this.order = order;
	}

	public void setDuration(final int duration){
		this.duration = duration;
	}

	public void setAction(final int action){
		this.action = action;
	}

	public String getText(){
		return text;
	}

	public String getIcon(){
		return icon;
	}

	public int getOrder(){
		return order;
	}

	public int getDuration(){
		return duration;
	}

	public int getAction(){
		return action;
	}

	public int getId(){
		return id;
	}

	public void setKey(final String key){
		this.key = key;
	}

	public String getKey(){
		return key;
	}

	/**
	 * Named setDetail but writes content, which getContent reads back.
	 */
	public void setDetail(final String content){
		this.content = content;
	}

	public String getContent(){
		return content;
	}

	/**
	 * Writes maxCount, which getMaxCount returns.
	 */
	public void setLimit(final int maxCount){
		this.maxCount = maxCount;
	}

	public int getMaxCount(){
		return maxCount;
	}
}
