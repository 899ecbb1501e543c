/*
 * Persists a single search key string as a Sugar ORM table row.
 */
package com.obvovex.cha.model.domain

import com.orm.SugarRecord

class SearchKeyData: SugarRecord<SearchKeyData>(){
    internal var key: String? = null
}
