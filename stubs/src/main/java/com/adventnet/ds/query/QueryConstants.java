// Stand-in for the host's query API constants.
package com.adventnet.ds.query;

public interface QueryConstants {
	int EQUAL = 0;
}
