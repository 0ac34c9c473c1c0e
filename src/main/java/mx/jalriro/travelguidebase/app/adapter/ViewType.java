package mx.jalriro.travelguidebase.app.adapter;

/**
 * One row of FilterAdapter: the index of its data (category or tag) and its type (0 header, 1 tag).
 */
class ViewType {

    private final int dataIndex;
    private final int type;

    ViewType(int dataIndex, int type) {
        this.dataIndex = dataIndex;
        this.type = type;
    }

    int getDataIndex() {
        return dataIndex;
    }

    int getType() {
        return type;
    }
}
