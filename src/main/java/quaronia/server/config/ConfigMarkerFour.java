package quaronia.server.config;

// Tag type for the package-private constructor of ServerSettings2Predicate.
class ConfigMarkerFour {

}
