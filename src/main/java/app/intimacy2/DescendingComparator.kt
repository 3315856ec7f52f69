/*
 * Orders ResourceInfo values by size, largest first, when used for sorting.
 */
package app.intimacy2

import intimacy.ResourceInfo

class DescendingComparator : Comparator<ResourceInfo> {
    override fun compare(o1: ResourceInfo, o2: ResourceInfo): Int {
        // 降序排列
        return compareValues(o2.size, o1.size)
    }
}
