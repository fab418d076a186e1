package fr.elnobex.edl.data.model.filter
