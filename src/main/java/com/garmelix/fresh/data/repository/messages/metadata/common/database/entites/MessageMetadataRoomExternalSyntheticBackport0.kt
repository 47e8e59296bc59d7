package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites
