package com.jallezo.me.samples;

// This is a bean class used by KXml to store XML data as java objects

public class Book {
	/**
	 * All fields hold raw element text from readXMLData; a field whose tag never appears stays
	 * null, and rating is not parsed as a number.
	 */
	public String getAuthor() {
		return author;
	}
	public String getAvailable() {
		return available;
	}
	public String getDescription() {
		return description;
	}
	public String getRating() {
		return rating;
	}
	public String getName() {
		return name;
	}
	
	public void setAuthor(String s_) {
		author = s_;
	}
	public void setAvailable(String s_) {
		available = s_;
	}
	public void setDescription(String s_) {
		description = s_;
	}
	public void setRating(String s_) {
		rating = s_;
	}	
	public void setName(String s_) {
		name = s_;
	}	

	

	private String author;
	private String available;
	private String description;
	private String rating;
	private String name;
	
}
