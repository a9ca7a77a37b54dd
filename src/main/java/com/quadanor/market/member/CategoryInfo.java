/*
 * Serializable record of a category or topic page: display text, paging, rating and status
 * counters, and a list of CommentInfo entries, of which toString renders only the comments.
 */
package com.quadanor.market.member;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryInfo implements Serializable
{
	public String title;
	public String description;
	public String subtitle;
	public String url;
	public String[] images;
	public float rating;
	public int count;
	public int columns;
	public int size;
	public int state;
	public int sortOrder;
	public int level;
	public int rows;
	public int flags;
	public int offset;
	public int pageCount;
	public int limit;
	public int pageIndex;
	public int rank;
	public int version=0;
	public int type;
	public int status;
	public int topicId;
	public int rateOne;
	public int rateTwo;
	public int rateThree;
	public int rateFour;
	public int rateFive;
	public int commentId;
	public int resultCode;
	public int disabled;
	public int partici;
	public int reply;
	public int total;
	public String topicUri;
	public String topicTitle;
	public String order;
	public String[] messages;

	public ArrayList<CommentInfo> items = new ArrayList<CommentInfo>();

	/**
	 * Builds the text from items alone, each CommentInfo's toString followed by a newline, so two
	 * items give two lines and an empty list gives an empty string; none of the other fields
	 * appear.
	 */
	@Override
	public final String toString()
    {
		StringBuilder sb = new StringBuilder();
		for(CommentInfo comm:items)
		{
			sb.append(comm.toString());
			sb.append("\n");
		}
		return sb.toString();
		
	}
	
	
}
