package quaronia.server.config;

// Tag type for the package-private constructor of ConfigElementPredicate.
class ConfigMarkerTwo {

}
