/*
 * Pairs a paging offset of 0 with a limit of 50, both set only by their initializers.
 */
package com.cyrelio.comictranslator.model.send;

public class QueryBuyRecord {
    private int Offset = 0;
    private int Limit = 50;
}
