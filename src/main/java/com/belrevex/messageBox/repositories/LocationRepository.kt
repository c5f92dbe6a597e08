package com.belrevex.messageBox.repositories

import android.location.Geocoder
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import com.belrevex.messageBox.models.Location
import com.belrevex.messageBox.utils.TagLogger
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * Repository that interacts with the [Geocoder] object,
 * to get a specific address based on coordinates (or viceversa)
 *
 * @property messageBoxProvider provider for application and config parameters
 * @property geocoder Lazy property to get an instance of [Geocoder]
 * @property cacheByAddress map used to store the location for a given string address
 * @property addressByLocation map used to store the address for a given [Location] location
 */
class LocationRepository(
    private val messageBoxProvider: MessageBoxProvider = MessageBox.instance.messageBoxProvider,
    private val logger: TagLogger = TagLogger(LocationRepository::class.java.name)
) {
    /**
     * Result of a location lookup: an address together with its coordinates, or an error
     */
    sealed class LocationResult {
        /**
         * Returned when the input was coordinates; Coordinates is returned when the input was a
         * search query. Both carry the same fields, so callers tell the source apart by type
         * alone.
         */
        data class Address(val address: String, val location: Location) : LocationResult()
        data class Coordinates(val address: String, val location: Location) : LocationResult()
        data class Error(val error: String) : LocationResult()
    }

    /**
     * Built on first lookup, so MessageBox config must be ready by then. The locale is read once,
     * and later locale changes are not picked up.
     */
    private val geocoder: Geocoder by lazy {
        Geocoder(
            messageBoxProvider.application,
            messageBoxProvider.config.meetMeConfig.localeConfig.locale
        )
    }
    /**
     * Only successful lookups are stored. Failures are never cached, so a repeated call queries
     * the geocoder again. Entries are never evicted.
     */
    private val cacheByAddress = ConcurrentHashMap<String, Location>()
    /**
     * A hit needs a key equal to the Location passed earlier.
     */
    private val addressByLocation = ConcurrentHashMap<Location, String>()

    /**
     * Wrapper for [TagLogger.log]
     * @param message the message to log
     */
    private fun log(message: String) {
        logger.log(message)
    }

    /**
     * get a location that represents the coordinates of the address
     *
     * @param addressString address, the input parameter to return the coordinates for.
     */
    fun getLocationByAddress(addressString: String): Single<Location> {
        log("getLocationByAddress for $addressString")
        // The lookup runs on subscribe, because Single.defer delays it until then.
        return Single.defer<Location> {
        val resultLocation = getCachedLocation(addressString)
        when (resultLocation) {
            null -> try {
                val addresses = geocoder.getFromLocationName(addressString, 1)
                // An empty result makes first() throw NoSuchElementException. The catch below
                // turns it into the error Single.
                val latitude = addresses!!.first().latitude
                val longitude = addresses.first().longitude

                val location = Location(latitude = latitude, longitude = longitude)

                // The cache is written before the Single is returned, so a later call with the
                // same string skips the geocoder.
                Single.just(location).apply { cacheLocation(address = addressString, location = location) }
            } catch (exception: Exception) {
                log("getLocationByAddress ERROR: $exception")
                Single.error<Location>(Throwable("LocationRepository: Unable to fetch longitude for this address "))
            }
            else -> Single.just(resultLocation).apply { log("returned from cache by key: $addressString") }
        }
        }
    }

    /**
     * get a formatted address for a location
     *
     * @param location For the location specified, this method will retrieve and return the corresponding address.
     */
    private fun getAddressByLocation(location: Location): Single<String> {
        log("getAddressByLocation for $location")
        return Single.defer<String> {
        val resultAddress: String? = getCachedAddress(location)
        when (resultAddress) {
            null -> try {
                // The geocoder runs on subscribe, as in getLocationByAddress.
                val address = geocoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )!!.first().getAddressLine(0)
                Single.just(address).apply { cacheAddress(location = location, address = address) }
            } catch (exception: Exception) {
                log("getAddressByLocation ERROR: $exception")
                Single.error<String>(Throwable("LocationRepository: Unable to fetch address for those coordinates"))
            }
            else -> Single.just(resultAddress).apply { log("returned from cache by key: $location") }
        }
        }
    }

    /**
     * get the location and full address for a given [Location] object
     *
     * @param location the coordinates to obtain the address for and return the result (address)
     */
    fun getLocationAndFullAddressByCoordinates(location: Location): Single<LocationResult> {
        log("getLocationAndFullAddressByCoordinates $location")
        // Errors never reach the subscriber; they always end as a LocationResult.Error with a
        // fixed message.
        return getAddressByLocation(location).map<LocationResult> {
            // we've got the address, we return coordinates and location to be consistent
            LocationResult.Address(it, location)

        }.onErrorReturn { e: Throwable ->
            // If something wrong happens, we return an error result and log the info.
            LocationResult.Error("error in getLocationAndFullAddressByCoordinates").also {
                log("getLocationAndFullAddressByCoordinates ERROR: $e")
            }
        }
    }

    /**
     * Get the location and address information from a give search query.
     *
     * @param searchQuery the address to search for
     */
    fun getLocationAndFullAddressBySearchQuery(searchQuery: String): Single<LocationResult> {
        log("getLocationAndFullAddressBySearchQuery $searchQuery")
        return getLocationByAddress(searchQuery)
            .onErrorReturn {
                // A forward-lookup failure is swallowed here. The chain then reverse-geocodes
                // Location(), so any Error below carries the reverse lookup's message.
                Location()
            } // If we cannot find any location, we continue onSuccess with an "empty location".
            .flatMap<LocationResult> { location ->
                // If we got a location, we try to fetch the formatted address
                getAddressByLocation(location)
                    .map<LocationResult> {
                        // we've got the address, we return coordinates and location to be consistent
                        LocationResult.Coordinates(it, location)
                    }
                    .onErrorReturn { e: Throwable ->
                        // If we cannot get the address, we log it and return the error result.
                        LocationResult.Error(
                            e.message ?: "error while getLocationAndFullAddressBySearchQuery")
                            .also { log("getLocationAndFullAddressBySearchQuery ERROR: $e") }
                    }
            }
    }

    /**
     * Return the memory-cached location (if any) for the given address key
     * @param address the address key used to look for the cached location
     * @return [Location] or null if not in cache
     */
    private fun getCachedLocation(address: String) = cacheByAddress[address]

    /**
     * Return the memory-cached address (if any) for the given location key
     * @param location the location key used to look for the cached address
     * @return the address as [String] or null if not in cache
     */
    private fun getCachedAddress(location: Location) = addressByLocation[location]

    /**
     * store [location] into memory-cache for the given [address] key
     * @param address a string address, used as key
     * @param location the location to be cached, used as value
     */
    private fun cacheLocation(address: String, location: Location) {
        cacheByAddress[address] = location
    }

    /**
     * store [address] into memory-cache for the given [location] key
     * @param location the location to be used as cache key
     * @param address the address to be used as value
     */
    private fun cacheAddress(location: Location, address: String) {
        addressByLocation[location] = address
    }

    /**
     * Singleton instance holder
     */
    private object InstanceHolder { val instance = LocationRepository() }
    /**
     * The first access builds the repository, whose default arguments read MessageBox.instance at
     * that moment.
     */
    companion object { val instance: LocationRepository by lazy { InstanceHolder.instance } }
}
