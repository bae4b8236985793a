package com.quanotro.autopartscity.bean

class EventStoreSeachMsg {
    var content: String = ""
}
