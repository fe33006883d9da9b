// Stand-in for the host's query API: base JOIN referenced ON base.baseCols[i] = referenced.refCols[i] (type 1 = left, else inner).
package com.adventnet.ds.query;

public class Join {
	public Table base;
	public Table referenced;
	public String[] baseCols;
	public String[] refCols;
	public int type;

	public Join(Table base, Table referenced, String[] baseCols, String[] refCols, int type) {
		this.base = base;
		this.referenced = referenced;
		this.baseCols = baseCols;
		this.refCols = refCols;
		this.type = type;
	}
}
