package quaronia.config.score;

// Marker type that selects the package-private ElementPredicate constructor.
class ScoreBase {
}
