package fr.elnobex.edl.data.model.shared
