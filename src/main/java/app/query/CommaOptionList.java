/*
 * Option list that treats a comma-joined value as a multiple selection: unless it equals one of
 * five fixed group strings, it resolves to index 1 without a search.
 */
package app.query;

class CommaOptionList extends QueryOptionList {

	CommaOptionList(AbstractQueryBuilder _parent, String _query) {
		super(_parent, _query);
	}
	

	@Override
	public String normalize(String query) {
		return query;
	}

	@Override
	public int indexOfCode(String codeQuery) {
		// Values without a comma and the five listed groups go to the normal lookup, which returns
		// 0 when no option code equals them; a null argument throws NullPointerException here.
		if (!codeQuery.contains(",") ||
			codeQuery.equals("TUID,FLYD,ATID,FOX")  ||
			codeQuery.equals("TUID,XTUI,FLYD,FLYX,ATID,FOX")  ||
			codeQuery.equals("ALL,XALL,BYE")  ||
			codeQuery.equals("ITS,ITSB,ITT,JAHN,JAHN_AT,TJAE,DER,MWR")  ||
			codeQuery.equals("ITS,ITSB,ITT,ITSX,JAHN,JAHN_AT,XJAH,TJAE,TJAX,DER,XDER,MWR,MWRX"))
			return super.indexOfCode(codeQuery);
		return 1;
	}
	
	/**
	 * Same rule applied to the "&param=value" form, built with toQueryValue.
	 */
	@Override
	public int indexOfQuery(String codeQuery) {
		if (!codeQuery.contains(",") ||
			codeQuery.equals(toQueryValue("TUID,FLYD,ATID,FOX"))   ||
			codeQuery.equals(toQueryValue("TUID,XTUI,FLYD,FLYX,ATID,FOX"))  ||
			codeQuery.equals(toQueryValue("ALL,XALL,BYE"))  ||
			codeQuery.equals(toQueryValue("ITS,ITSB,ITT,JAHN,JAHN_AT,TJAE,DER,MWR"))  ||
			codeQuery.equals(toQueryValue("ITS,ITSB,ITT,ITSX,JAHN,JAHN_AT,XJAH,TJAE,TJAX,DER,XDER,MWR,MWRX")))
			return super.indexOfQuery(codeQuery);
		return 1;
		
	}
}
