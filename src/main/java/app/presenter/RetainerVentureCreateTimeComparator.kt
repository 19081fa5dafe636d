/*
 * Orders retainer venture details by createUnixTime, ascending; compareValues puts null before any
 * value.
 */
package app.presenter

import com.quanefen.sight.dto.response.RetainerVentureDetail
import java.util.Comparator

class RetainerVentureCreateTimeComparator: Comparator<RetainerVentureDetail> {
    override fun compare(left: RetainerVentureDetail, right: RetainerVentureDetail): Int {
        return compareValues(left.createUnixTime, right.createUnixTime)
    }
}
