package quaronia.vehicle;

/**
 * Marker type for the package-private constructor of ModuleBinding.
 *
 */
class PrivateAccessToken {
}
