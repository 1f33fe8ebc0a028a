package quaronia.server.config;

// Tag type for the package-private constructor of ConfigElement2Predicate.
class ConfigMarkerThree {

}
