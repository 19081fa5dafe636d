/*
 * Lets code refer to ItemAcquisitionDateDto by the name ItemAcquisitionDate.
 */
package com.quanefen.sight.db.dao.app

typealias ItemAcquisitionDate = ItemAcquisitionDateDto
