package items

/** A home row: type 1 or 3 channels, 2 categories, 4 a title line; id is the row's category. */
data class ListItem<T>(val id: Long, val type: Int, val text: String, val children: List<T>)
