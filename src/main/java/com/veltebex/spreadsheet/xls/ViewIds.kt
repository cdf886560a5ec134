package com.veltebex.spreadsheet.xls

/** The view ids under the name that the Kotlin screens read them by. */
typealias ViewIds = R.id
