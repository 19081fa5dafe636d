package app.presenter

// The venture list presenter under the name its error and retry handlers take it by.
typealias MateriaListPresenter = VentureRetainerPresenter
