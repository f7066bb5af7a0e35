package app.query;

class MultiSelectOptionList extends QueryOptionList {

	MultiSelectOptionList(AbstractQueryBuilder _parent, String _query) {
		super(_parent, _query);
	}

	/**
	 * Both lookups expect the "&param=code" form. Any value containing parent.pathSlash maps to
	 * index 1. Null input throws.
	 */
	@Override
	public int indexOfCode(String codeQuery) {
		if (codeQuery.contains(parent.pathSlash)) return 1;
		return super.indexOfQuery(codeQuery);
	}
	
	@Override
	public int indexOfQuery(String codeQuery) {
		if (codeQuery.contains(parent.pathSlash)) return 1;
		return super.indexOfQuery(codeQuery);
	}

}
