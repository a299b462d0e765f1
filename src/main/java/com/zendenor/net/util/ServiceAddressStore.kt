/*
 * Keeps a thread-safe in-memory list of service addresses, made of the built-in defaults plus
 * user-added entries read from key-value storage, and tracks one active URL that is mirrored to
 * storage under its own key. Kotlin runs initializers in textual order, so the stored active URL
 * is read before the init block builds the list and reconciles the active flags. Inserts append to
 * both the in-memory list and the stored list. The stored list is re-read from storage each time,
 * so this code only ever writes user-added entries back and never the defaults.
 */
package com.zendenor.net.util

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.net.config.AddressType
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ServiceAddressEntity
import com.zendenor.utils.app.toast
import com.zendenor.utils.data.KeyValueStore
import com.zendenor.utils.data.saveData
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 服务地址仓库。
 * 负责保存当前可用地址列表以及当前激活地址，并提供切换/新增能力。
 */
object ServiceAddressStore {

    private val TAG = ServiceAddressStore::class.java.simpleName

    private const val SERVICE_ADDRESS_KEY = "service_address_key"
    private const val ACTIVE_ADDRESS_KEY = "active_address_key"

    private val addressList = CopyOnWriteArrayList<ServiceAddressEntity>()

    /**
     * Set before the init block runs, so refreshActiveFlags can mark the entry that was active
     * last time.
     */
    private var activeUrl: String = getActiveFromDb()

    init {
        addressList.clear()
        addressList.addAll(loadDefaultAddresses())
        addressList.addAll(loadAddressesFromDb())
        refreshActiveFlags()
        // If the stored active URL is "b" and it is in the list, "b" is kept. If it is not in the
        // list, refreshActiveFlags clears every flag and marks the first entry, so the first
        // address wins. If the list is empty, the result is "".
        val resolvedActive = addressList.firstOrNull { it.active }?.address
            ?: addressList.firstOrNull()?.address
            ?: ""
        setActiveUrl(resolvedActive)
    }

    /**
     * 获取当前激活地址。
     */
    fun getActiveUrl(): String = activeUrl

    /**
     * 获取所有地址（已刷新激活状态）。
     */
    fun getAllAddress(): List<ServiceAddressEntity> {
        refreshActiveFlags()
        return addressList
    }

    /**
     * 插入并激活新地址。
     */
    fun insertActiveUrl(url: String) {
        // A URL that is already in the list is re-activated instead of being added a second time.
        val exsitsUrl = addressList.firstOrNull { it.address == url }
        if (exsitsUrl != null) {
            switchActiveUrl(url)
            return
        }

        val newAddress = ServiceAddressEntity(url, AddressType.OTHER, true)
        addressList.add(newAddress)
        setActiveUrl(url)

        // The stored list is reloaded rather than saving addressList, so the defaults are not
        // written into storage.
        val savedList = loadAddressesFromDb()
        savedList.add(newAddress)
        saveAddressesToDb(savedList)
    }

    /**
     * 仅新增地址（不激活）。
     */
    fun insertUrl(url: String) {
        val exsitsUrl = addressList.firstOrNull { it.address == url }
        if (exsitsUrl != null) {
            "这个地址已经存在".toast(TAG)
            return
        }

        val newAddress = ServiceAddressEntity(url, AddressType.OTHER, false)
        addressList.add(newAddress)
        val savedList = loadAddressesFromDb()
        savedList.add(newAddress)
        saveAddressesToDb(savedList)
    }

    /**
     * 切换当前激活地址并持久化。
     */
    fun switchActiveUrl(url: String) {
        setActiveUrl(url)
        val savedList = loadAddressesFromDb()
        // Only the stored entries get new flags here. The in-memory flags catch up the next time
        // refreshActiveFlags runs, for example from getAllAddress.
        savedList.forEach { address ->
            address.active = address.address == url
        }
        saveAddressesToDb(savedList)
    }

    private fun loadDefaultAddresses(): List<ServiceAddressEntity> = INetHelper.serviceAddress

    private fun loadAddressesFromDb(): MutableList<ServiceAddressEntity> {
        val json = KeyValueStore.getString(SERVICE_ADDRESS_KEY, "") as String
        // Missing, blank or unparseable JSON all give an empty list.
        if (json.isBlank()) return mutableListOf()
        return try {
            GsonUtils.fromJson<MutableList<ServiceAddressEntity>>(
                json,
                object : TypeToken<List<ServiceAddressEntity>>() {}.type
            ) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    private fun saveAddressesToDb(list: List<ServiceAddressEntity>) {
        KeyValueStore.putObject(SERVICE_ADDRESS_KEY, list)
    }

    private fun getActiveFromDb(): String = KeyValueStore.getString(ACTIVE_ADDRESS_KEY, "") as String

    private fun setActiveUrl(url: String) {
        activeUrl = url
        ACTIVE_ADDRESS_KEY.saveData(url)
    }

    private fun refreshActiveFlags(): List<ServiceAddressEntity> {
        // If activeUrl is blank, the existing flags are left as they are.
        if (activeUrl.isNotBlank()) {
            addressList.forEach { address ->
                address.active = address.address == activeUrl
            }
        }
        // When the list is not empty, at least one entry always ends up marked active.
        if (addressList.firstOrNull { it.active } == null) {
            addressList.firstOrNull()?.active = true
        }
        return addressList
    }
}
