package com.quanefen.sight.db.dao.app

import app.dto2.RetainerData

/** Orders retainers by creation time, oldest first, the order in which t_retainer stores them. */
class RetainerComparator : Comparator<RetainerData.RetainerProfile> by compareBy({ it.createUnixTime })
