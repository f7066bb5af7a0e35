/*
 * Adds no behaviour to QueryOptionList; the constructor only passes its arguments through.
 */
package app.query;

class PlainOptionList extends QueryOptionList {

	PlainOptionList(AbstractQueryBuilder _parent, String _query) {
		super(_parent, _query);
	}
}
