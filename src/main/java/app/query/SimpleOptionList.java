/*
 * Adds no behaviour to QueryOptionList beyond passing constructor arguments to it.
 */
package app.query;

class SimpleOptionList extends QueryOptionList {

	SimpleOptionList(AbstractQueryBuilder _parent, String _query) {
		super(_parent, _query);
	}

}
